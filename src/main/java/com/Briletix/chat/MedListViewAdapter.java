/*
 * Binds a list of ChatMsgEntity records to chat bubbles in a ListView. Each row gets one of twelve
 * layouts, chosen from the entity's isMessOut flag and its message type string. getItemViewType
 * and getView both treat any unknown type as MESSAGE, so a recycled row only ever receives an item
 * with the same layout and holder class. getView inflates a layout, caches its child views in a
 * holder stored as the view's tag, fills text and images through the shared ImageLoader, and sends
 * taps to the InChatListListener given at construction. The constructor must run before any
 * binding, because it initializes that ImageLoader singleton.
 */
package com.briletix.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MedListViewAdapter extends BaseAdapter
{
    /**
     * View-type ids returned by getItemViewType. They run from 0 to 11, so they stay below the
     * count of 12 from getViewTypeCount, as BaseAdapter requires. COM_ ids go to entities whose
     * isMessOut is true and use the _left layouts; TO_ ids cover all other entities and use the
     * _right layouts.
     */
    public interface IMsgViewType
    {  
        int COM_MSG = 0;  
        int TO_MSG = 1;
        int COM_Image = 2;
        int TO_Image = 3;
        int COM_WebUrl = 4;
        int TO_WebUrl = 5;
        int COM_Video = 6;
        int TO_Video = 7;
        int COM_Sound = 8;
        int TO_Sound = 9;
        int COM_File = 10;
        int TO_File = 11;

    } 
    
	/**
	 * Backing list, held by reference and read on every adapter call; changes made by the caller
	 * show only after the adapter is told to refresh with notifyDataSetChanged.
	 */
	private List<ChatMsgEntity> coll;
	private LayoutInflater mInflater;
	/**
	 * Used for the clipboard service, toasts, display metrics in DPToPx and video thumbnails.
	 */
	private Context ctx;  
	/**
	 * Receives taps on photos, links, videos, files and voice messages; it may be null, and then
	 * every tap handler below does nothing.
	 */
	private InChatListListener mViewClickListener;

	/**
	 * Keeps the list and the listener by reference, then prepares the inflater and the image
	 * loader.
	 */
	public MedListViewAdapter(Context context, List<ChatMsgEntity> coll, InChatListListener viewClickListener)
	{
		ctx = context;
		this.coll = coll;
		mViewClickListener = viewClickListener;
		mInflater = LayoutInflater.from(context);
		// Initializes the process-wide ImageLoader with default settings; every displayImage call
		// in getView depends on this.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this.ctx);
		ImageLoader.getInstance().init(config);
	}

	public int getCount()
	{
		return coll.size();
	}

	public Object getItem(int position)
	{
		return coll.get(position);
	}

	public long getItemId(int position)
	{
		// Uses the position as the id, so ids shift when items are inserted or removed earlier in
		// the list.
		return position;
	}
	
	
    @Override  
    public int getViewTypeCount() {  
        // Matches the twelve constants in IMsgViewType; adding a layout means raising this count
        // too.
        return 12;  
    }  
  
    @Override  
    public int getItemViewType(int position) {  
        // Chooses the id from direction first, then from the type string; getMesType must not be
        // null, since equals is called on it. The fallback to the plain message id for any other
        // string mirrors the normalization in getView. The two must agree, because a recycled
        // convertView is cast to the holder class of the item's type. Example: an entity with
        // isMessOut true and type "GIF" gets COM_MSG and the left text layout.
        ChatMsgEntity entity = coll.get(position);  
          
        if (entity.isMessOut()) {
        	if(entity.getMesType().equals("MESSAGE")) return IMsgViewType.COM_MSG;
        	else if(entity.getMesType().equals("PHOTO")) return IMsgViewType.COM_Image;
        	else if(entity.getMesType().equals("URL")) return IMsgViewType.COM_WebUrl;
        	else if(entity.getMesType().equals("VIDEO")) return IMsgViewType.COM_Video;       	
        	else if(entity.getMesType().equals("SOUND")) return IMsgViewType.COM_Sound;
        	else if(entity.getMesType().equals("FILE")) return IMsgViewType.COM_File;
        	else return IMsgViewType.COM_MSG;
        }            
        else
        {
        	if(entity.getMesType().equals("MESSAGE")) return IMsgViewType.TO_MSG;
        	else if(entity.getMesType().equals("PHOTO")) return IMsgViewType.TO_Image;
        	else if(entity.getMesType().equals("URL")) return IMsgViewType.TO_WebUrl;
        	else if(entity.getMesType().equals("VIDEO")) return IMsgViewType.TO_Video;
        	else if(entity.getMesType().equals("SOUND")) return IMsgViewType.TO_Sound;
        	else if(entity.getMesType().equals("FILE")) return IMsgViewType.TO_File;
        	else return IMsgViewType.TO_MSG;
        }

    }

    /**
     * Builds or reuses the row in two steps. First it gets a holder: it inflates a layout and
     * looks up the child views when convertView is null, or reads the tag otherwise. Then it binds
     * the entity into the holder that matches chatType. Each bind sets every view it touches
     * again, because a recycled row still carries values from an earlier item. Click listeners are
     * created fresh on each bind and capture this position's entity.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {  
        ChatMsgEntity entity = coll.get(position);  
        boolean isComMsg = entity.isMessOut();  
        String chatType = entity.getMesType();  
        // Every type other than the five media types becomes MESSAGE, so the layout and holder
        // branches below always find a match.
        if (!chatType.equals("PHOTO") && !chatType.equals("URL") && !chatType.equals("VIDEO") && !chatType.equals("SOUND") && !chatType.equals("FILE")) chatType = "MESSAGE";
        ViewTextHolder vtHolder = null;
        ViewImageHolder viHolder = null;
        ViewVideoHolder vvHolder = null;
        ViewUrlHolder vuHolder = null;
        ViewSoundHolder vsHolder = null;
        ViewFileHolder vfHolder = null;
        // A non-null convertView comes from the ListView recycler for the same view type, so its
        // tag already holds the holder class that chatType selects.
        View view = convertView;

        if (view == null) {  
            // isComMsg true selects the _left layouts, in line with the COM_ view-type ids.
            if (isComMsg) {  
            	// Inflating with a null parent means the root's layout parameters are not resolved
            	// against the ListView.
            	if(chatType.equals("MESSAGE")) view = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
            	else if(chatType.equals("PHOTO")) view = mInflater.inflate(R.layout.chatting_item_msg_image_left, null);
            	else if(chatType.equals("URL")) view = mInflater.inflate(R.layout.chatting_item_msg_nurl_left, null);
            	else if(chatType.equals("VIDEO")) view = mInflater.inflate(R.layout.chatting_item_msg_video_left, null);
            	else if(chatType.equals("SOUND")) view = mInflater.inflate(R.layout.chatting_item_msg_sound_left, null);
            	else if(chatType.equals("FILE")) view = mInflater.inflate(R.layout.chatting_item_msg_file_left, null);
            } else {  
            	if(chatType.equals("MESSAGE")) view = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
            	else if(chatType.equals("PHOTO")) view = mInflater.inflate(R.layout.chatting_item_msg_image_right, null);
            	else if(chatType.equals("URL")) view = mInflater.inflate(R.layout.chatting_item_msg_nurl_right, null);
            	else if(chatType.equals("VIDEO")) view = mInflater.inflate(R.layout.chatting_item_msg_video_right, null);
            	else if(chatType.equals("SOUND")) view = mInflater.inflate(R.layout.chatting_item_msg_sound_right, null);
            	else if(chatType.equals("FILE")) view = mInflater.inflate(R.layout.chatting_item_msg_file_right, null);
            } 
            if(chatType.equals("MESSAGE"))
            {
            	vtHolder = new ViewTextHolder();           	
            	vtHolder.SendTime = (TextView) view.findViewById(R.id.ms_sendtime);
            	vtHolder.UserName = (TextView) view.findViewById(R.id.ms_username);
                vtHolder.Content = (TextView) view.findViewById(R.id.ms_chatcontent);  
                vtHolder.isComMsg = isComMsg;
                vtHolder.UserPhoto = (ImageView) view.findViewById(R.id.ms_userhead);

                // Storing the holder as the tag lets later binds of this view skip the
                // findViewById lookups.
                view.setTag(vtHolder); 
            }
            else if(chatType.equals("PHOTO"))
            {
            	viHolder = new ViewImageHolder();           	
            	viHolder.SendTime = (TextView) view.findViewById(R.id.ms_sendtime);
            	viHolder.UserName = (TextView) view.findViewById(R.id.ms_username);
            	viHolder.ImageContent = (ImageView) view.findViewById(R.id.ms_chatImagecontent);  
            	viHolder.isComMsg = isComMsg;
            	viHolder.UserPhoto = (ImageView) view.findViewById(R.id.ms_userhead);
            	
                view.setTag(viHolder);  
            }
            else if(chatType.equals("URL"))
            {
            	vuHolder = new ViewUrlHolder();           	
            	vuHolder.SendTime = (TextView) view.findViewById(R.id.ms_sendtime);
            	vuHolder.UserName = (TextView) view.findViewById(R.id.ms_username);
            	vuHolder.isComMsg = isComMsg;
            	vuHolder.UserPhoto = (ImageView) view.findViewById(R.id.ms_userhead);
            	vuHolder.UrlContent = (TextView) view.findViewById(R.id.ms_chaturldescribecontent);  
            	vuHolder.UrlTitle = (TextView) view.findViewById(R.id.ms_chaturltitlecontent);  
            	vuHolder.UrlLinearContent = (LinearLayout) view.findViewById(R.id.ms_chaturlcontent);  
            	vuHolder.UrlType = (TextView) view.findViewById(R.id.ms_chaturltypecontent);
            	vuHolder.UrlTypeImg = (ImageView) view.findViewById(R.id.ms_chaturltypeimg);
            	
                view.setTag(vuHolder);
            }
            else if(chatType.equals("VIDEO"))
            {
            	vvHolder = new ViewVideoHolder();           	
            	vvHolder.SendTime = (TextView) view.findViewById(R.id.ms_sendtime);
            	vvHolder.UserName = (TextView) view.findViewById(R.id.ms_username);
            	vvHolder.VideoContent = (ImageView) view.findViewById(R.id.ms_chatVideocontent);  
            	vvHolder.isComMsg = isComMsg;
            	vvHolder.UserPhoto = (ImageView) view.findViewById(R.id.ms_userhead);
            	
                view.setTag(vvHolder);
            }
            else if(chatType.equals("SOUND"))
            {
            	vsHolder = new ViewSoundHolder();           	
            	vsHolder.SendTime = (TextView) view.findViewById(R.id.ms_sendtime);
            	vsHolder.UserName = (TextView) view.findViewById(R.id.ms_username);
            	vsHolder.SoundContent = (ImageView) view.findViewById(R.id.ms_soundcontent);  
            	vsHolder.isComMsg = isComMsg;
            	vsHolder.UserPhoto = (ImageView) view.findViewById(R.id.ms_userhead);
            	vsHolder.SoundTime = (TextView) view.findViewById(R.id.ms_soundtime);  
            	vsHolder.SoundLinear = (LinearLayout) view.findViewById(R.id.soundLinear);  
            	
                view.setTag(vsHolder);
            }
            else if(chatType.equals("FILE"))
            {
            	vfHolder = new ViewFileHolder();           	
            	vfHolder.SendTime = (TextView) view.findViewById(R.id.ms_sendtime);
            	vfHolder.UserName = (TextView) view.findViewById(R.id.ms_username);
            	vfHolder.isComMsg = isComMsg;
            	vfHolder.UserPhoto = (ImageView) view.findViewById(R.id.ms_userhead);
            	vfHolder.FileNameContent = (TextView) view.findViewById(R.id.ms_chatfilenamecontent);  
            	vfHolder.FileTypeImg = (ImageView) view.findViewById(R.id.ms_chatfiletypeimg); 
            	vfHolder.FileLinear = (LinearLayout) view.findViewById(R.id.ms_chatfilecontent);
            	
                view.setTag(vfHolder);
            }
        } 
        else
        {
            // Each cast relies on getItemViewType having grouped this view with items of the same
            // chatType.
            if(chatType.equals("MESSAGE")) vtHolder = (ViewTextHolder) view.getTag();  
            else if(chatType.equals("PHOTO")) viHolder = (ViewImageHolder) view.getTag(); 
            else if(chatType.equals("URL")) vuHolder = (ViewUrlHolder) view.getTag();  
            else if(chatType.equals("VIDEO")) vvHolder = (ViewVideoHolder) view.getTag();  
            else if(chatType.equals("SOUND")) vsHolder = (ViewSoundHolder) view.getTag();  
            else if(chatType.equals("FILE")) vfHolder = (ViewFileHolder) view.getTag();
        }

        if(chatType.equals("MESSAGE"))
        {
        	 // The time row is filled only when getShowDate is set: MessageTimeUtils.stringToLong
        	 // formats the send date with the pattern yyyy-MM-dd HH:mm:ss, and the result is
        	 // shown. When getShowDate is not set, the row is made GONE so it takes no height. The
        	 // other content branches repeat this rule.
        	 if(entity.getShowDate())
             {
     		    String sTime = MessageTimeUtils.stringToLong(entity.getSendDate(),"yyyy-MM-dd HH:mm:ss");
             	if(sTime != "")
             	{
             		vtHolder.SendTime.setVisibility(View.VISIBLE);
             		vtHolder.SendTime.setText(sTime);
             	}
         	 }
         	 else vtHolder.SendTime.setVisibility(View.GONE);          	 
             
             vtHolder.Content.setText(entity.getMesContent());
             // Removes any compound drawables from the content text view.
             vtHolder.Content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
             vtHolder.UserName.setText(entity.getUserName());
             
     		// Avatar options: cached in memory and on disk, EXIF orientation applied, scaled
     		// exactly to the view, and corners rounded with a radius of 12 pixels.
     		DisplayImageOptions options = new DisplayImageOptions.Builder()
     		.cacheInMemory(true)
     		.cacheOnDisk(true)
     		.considerExifParams(true)
     		.imageScaleType(ImageScaleType.EXACTLY) 
     		.displayer(new RoundedBitmapDisplayer(12)) 
     		.build();
     		ImageLoader.getInstance().displayImage(entity.getPhotoUrl(),vtHolder.UserPhoto,options);

             // A long press copies the bubble's text to the clipboard and shows a short toast in
             // the centre of the screen. Returning false leaves the event unconsumed, so the
             // framework's own long-click handling still runs.
             vtHolder.Content.setOnLongClickListener(new View.OnLongClickListener(){
            	 public boolean onLongClick(View v) {
            		TextView copyTV = (TextView)v;
                 	ClipboardManager cmb = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE); 
                 	cmb.setText(copyTV.getText());
         	        
         	        Toast toast = Toast.makeText(ctx, "已复制", Toast.LENGTH_SHORT);
         	        toast.setGravity(Gravity.CENTER, 0, 0);
         	        toast.show();
         	        return false;
            	 }     
             });  
        }
        else if(chatType.equals("PHOTO"))
        {
        	 if(entity.getShowDate())
             {
     		    String sTime = MessageTimeUtils.stringToLong(entity.getSendDate(),"yyyy-MM-dd HH:mm:ss");
             	if(sTime != "")
             	{
             		viHolder.SendTime.setVisibility(View.VISIBLE);
             		viHolder.SendTime.setText(sTime);
             	}
         	 }
         	 else viHolder.SendTime.setVisibility(View.GONE);          	 
        
             viHolder.UserName.setText(entity.getUserName());
             
             DisplayImageOptions optionsUserPhoto = new DisplayImageOptions.Builder()
             .cacheInMemory(true)
             .cacheOnDisk(true)
             .considerExifParams(true)
             .imageScaleType(ImageScaleType.EXACTLY) 
             .displayer(new RoundedBitmapDisplayer(12)) 
             .build();
             
             // The message image uses the same caching and scaling as the avatar but keeps square
             // corners.
             DisplayImageOptions optionsPhoto = new DisplayImageOptions.Builder()
             .cacheInMemory(true)
             .cacheOnDisk(true)
             .considerExifParams(true)
             .imageScaleType(ImageScaleType.EXACTLY) 
             .build();
             
             // For PHOTO entities, the message content is the image address handed to
             // displayImage.
             ImageLoader.getInstance().displayImage(entity.getMesContent(),viHolder.ImageContent,optionsPhoto);
             ImageLoader.getInstance().displayImage(entity.getPhotoUrl(),viHolder.UserPhoto,optionsUserPhoto);
             System.out.println("加载图片PhotoUrl=");
             // A tap passes the tag "Photo" and that same image address to the listener.
             viHolder.ImageContent.setOnClickListener(new View.OnClickListener(){
         		public void onClick(View v) {			
         			String PhotoUrl = entity.getMesContent();
         			System.out.println("PhotoUrl=" + PhotoUrl);
         			if (mViewClickListener != null) mViewClickListener.onViewClick("Photo",PhotoUrl); 
					
         		}	
             });
        }
        else if(chatType.equals("URL"))
        {
       	 if(entity.getShowDate())
         {
 		    String sTime = MessageTimeUtils.stringToLong(entity.getSendDate(),"yyyy-MM-dd HH:mm:ss");
         	if(sTime != "")
         	{
         		vuHolder.SendTime.setVisibility(View.VISIBLE);
         		vuHolder.SendTime.setText(sTime);
         	}
     	 }
     	 else vuHolder.SendTime.setVisibility(View.GONE);         
       
       // When getMesTitle() == "" holds, the content moves into the title view and the description
       // is cleared. Otherwise the title and the content each fill their own view.
       if(entity.getMesTitle() == "")
       {
        	vuHolder.UrlTitle.setText(entity.getMesContent());
        	vuHolder.UrlContent.setText("");
       }
       else
       {
        	vuHolder.UrlTitle.setText(entity.getMesTitle());
        	vuHolder.UrlContent.setText(entity.getMesContent());
       }
       
       // The mini type is shown as text and also picks the card icon. Each listed label maps to
       // its own drawable, and any other label gets url_anymed. A switch on a String throws
       // NullPointerException if getMesMiniType returns null.
       String urlType = entity.getMesMiniType();
       vuHolder.UrlType.setText(urlType);       
       switch (urlType) {
		case "音视频会议":
			vuHolder.UrlTypeImg.setImageResource(R.drawable.url_meeting);
			break;
		case "检查报告":
			vuHolder.UrlTypeImg.setImageResource(R.drawable.url_examine);
			break;
		case "点播视频":
			vuHolder.UrlTypeImg.setImageResource(R.drawable.url_video);
			break;
		case "病例讨论":
			vuHolder.UrlTypeImg.setImageResource(R.drawable.url_patient);
			break;
		case "直播视频":
			vuHolder.UrlTypeImg.setImageResource(R.drawable.url_live);
			break;
		case "质控周报":
			vuHolder.UrlTypeImg.setImageResource(R.drawable.url_week);
			break;
		case "质控月报":
			vuHolder.UrlTypeImg.setImageResource(R.drawable.url_moon);
			break;

		default:
			vuHolder.UrlTypeImg.setImageResource(R.drawable.url_anymed);
			break;
		}

       
       vuHolder.UserName.setText(entity.getUserName());
       
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY) 
		.displayer(new RoundedBitmapDisplayer(12)) 
		.build();
		ImageLoader.getInstance().displayImage(entity.getPhotoUrl(),vuHolder.UserPhoto,options);
        
       // Tapping the card sends the tag "URL" to the listener with getCME1, not with the displayed
       // content.
       vuHolder.UrlLinearContent.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {			
    			String CME1 = entity.getCME1();
    			if (mViewClickListener != null) mViewClickListener.onViewClick("URL",CME1); 
				
    		}	
        });
        }
        else if(chatType.equals("VIDEO"))
        {
        	 if(entity.getShowDate())
             {
     		    String sTime = MessageTimeUtils.stringToLong(entity.getSendDate(),"yyyy-MM-dd HH:mm:ss");
             	if(sTime != "")
             	{
             		vvHolder.SendTime.setVisibility(View.VISIBLE);
             		vvHolder.SendTime.setText(sTime);
             	}
         	 }
         	 else vvHolder.SendTime.setVisibility(View.GONE);   
         	 
             vvHolder.UserName.setText(entity.getUserName());

     		DisplayImageOptions options = new DisplayImageOptions.Builder()
     		.cacheInMemory(true)
     		.cacheOnDisk(true)
     		.considerExifParams(true)
     		.imageScaleType(ImageScaleType.EXACTLY) 
     		.displayer(new RoundedBitmapDisplayer(12)) 
     		.build();
     		ImageLoader.getInstance().displayImage(entity.getPhotoUrl(),vvHolder.UserPhoto,options);
     		
     		// The video content and the thumbnail view are handed to
     		// MedNetVideoThumbNailUtils.CreateVideoThumbNail; a new helper object is made on each
     		// bind.
     		MedNetVideoThumbNailUtils mVideoThumb = new MedNetVideoThumbNailUtils();
     		mVideoThumb.CreateVideoThumbNail(ctx, entity.getMesContent(), vvHolder.VideoContent);
             
             // A tap passes the tag "Video" and the message content.
             vvHolder.VideoContent.setOnClickListener(new View.OnClickListener(){
         		public void onClick(View v) {			
         			String videoUrl = entity.getMesContent();
         			if (mViewClickListener != null) mViewClickListener.onViewClick("Video",videoUrl); 
					
         		}	
             });
        }
        else if(chatType.equals("SOUND"))
        {
       	 if(entity.getShowDate())
         {
 		    String sTime = MessageTimeUtils.stringToLong(entity.getSendDate(),"yyyy-MM-dd HH:mm:ss");
         	if(sTime != "")
         	{
         		vsHolder.SendTime.setVisibility(View.VISIBLE);
         		vsHolder.SendTime.setText(sTime);
         	}
     	 }
     	 else vsHolder.SendTime.setVisibility(View.GONE);          	 
       
        vsHolder.UserName.setText(entity.getUserName());
        
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.EXACTLY) 
        .displayer(new RoundedBitmapDisplayer(12)) 
        .build();
        ImageLoader.getInstance().displayImage(entity.getPhotoUrl(),vsHolder.UserPhoto,options);
        
        // For SOUND entities, CME1 is parsed as a number and sets both the label and the bubble
        // width. Float.parseFloat throws NumberFormatException if the value is not numeric. When
        // CME1 is skipped, the padding stays at 6 raw pixels.
        String CME1 = entity.getCME1();
        int barWidth = 6;
        if(CME1!= null && CME1 != "0")
        {
        	vsHolder.SoundTime.setText(CME1+"\"");
        	// The width is CME1 divided by 10, raised to at least 1, then multiplied by 20 dp.
        	// Example: "25" gives 2.5, so 50 dp; "5" gives 0.5, raised to 1, so 20 dp. There is no
        	// upper bound, so "120" gives 240 dp.
        	float changeValue = Float.parseFloat(CME1)/10;
        	if(changeValue < 1) changeValue = 1;
        	barWidth = DPToPx((int)(changeValue*20) );
        }
        
        // The extra width goes into the right padding for isComMsg rows and into the left padding
        // for the others, with 6 raw pixels on the opposite side. The icon is set again on every
        // bind, because the row may be recycled.
        if(isComMsg)
        {
        	vsHolder.SoundTime.setPadding(6, vsHolder.SoundTime.getPaddingTop(), barWidth, vsHolder.SoundTime.getPaddingBottom());
        	vsHolder.SoundContent.setImageResource(R.drawable.yinpin10);
        }
        else
        {
        	vsHolder.SoundTime.setPadding(barWidth, vsHolder.SoundTime.getPaddingTop(), 6, vsHolder.SoundTime.getPaddingBottom());
        	vsHolder.SoundContent.setImageResource(R.drawable.yinpin0);
        }
       // A tap anywhere on the bubble looks up the icon inside it, so the listener receives the
       // same icon view as a direct tap on the icon. Both paths pass the message content and the
       // direction flag.
       vsHolder.SoundLinear.setOnClickListener(new View.OnClickListener(){
    	   public void onClick(View v) {
    		   	if (mViewClickListener != null) mViewClickListener.onSoundViewClick(entity.getMesContent(), entity.isMessOut(), v.findViewById(R.id.ms_soundcontent));
    	   }
       });
       
       // A direct tap on the icon passes the icon view itself.
       vsHolder.SoundContent.setOnClickListener(new View.OnClickListener(){
           public void onClick(View v) {	      		  
        	   if (mViewClickListener != null) mViewClickListener.onSoundViewClick(entity.getMesContent(), entity.isMessOut(), v);
           }
       });
        }
        else if(chatType.equals("FILE"))
        {
        	 if(entity.getShowDate())
             {
     		    String sTime = MessageTimeUtils.stringToLong(entity.getSendDate(),"yyyy-MM-dd HH:mm:ss");
             	if(sTime != "")
             	{
             		vfHolder.SendTime.setVisibility(View.VISIBLE);
             		vfHolder.SendTime.setText(sTime);
             	}
         	 }
         	 else vfHolder.SendTime.setVisibility(View.GONE);  
        	 
        	 vfHolder.UserName.setText(entity.getUserName());

     		DisplayImageOptions options = new DisplayImageOptions.Builder()
     		.cacheInMemory(true)
     		.cacheOnDisk(true)
     		.considerExifParams(true)
     		.imageScaleType(ImageScaleType.EXACTLY) 
     		.displayer(new RoundedBitmapDisplayer(12)) 
     		.build();
     		ImageLoader.getInstance().displayImage(entity.getPhotoUrl(),vfHolder.UserPhoto,options);
     		
     		// For FILE entities, the message content is shown as the file name.
     		vfHolder.FileNameContent.setText(entity.getMesContent());
     		
     		// Picks the icon by suffix, compared case-sensitively: ".doc" and ".docx" share
     		// file_doc, ".pdf" gets file_pdf, and anything else, ".PDF" included, gets
     		// file_unknown. A null suffix throws NullPointerException in the switch.
     		String suffixName = entity.getSuffixName();
     		switch (suffixName) {
				case ".doc":
				case ".docx":
					vfHolder.FileTypeImg.setImageResource(R.drawable.file_doc);
					break;
				case ".pdf":
					vfHolder.FileTypeImg.setImageResource(R.drawable.file_pdf);
					break;

				default:
					vfHolder.FileTypeImg.setImageResource(R.drawable.file_unknown);
					break;
			}

     		// A tap passes the tag "FILE" with getCME1, not the file name shown in the row.
     		vfHolder.FileLinear.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View v) {			
        			String CME1 = entity.getCME1();
        			if (mViewClickListener != null) mViewClickListener.onViewClick("FILE",CME1); 
    				
        		}	
            });     		
        }
        return view;  
   } 
   
   /**
    * Holders cache a row's child views, one class per content kind; the left and right layouts of
    * a kind share it because they use the same view ids.
    */
   static class ViewTextHolder{
 	  public TextView SendTime, UserName;  
       public TextView Content;
       public boolean isComMsg = true;  
       public ImageView UserPhoto;
   }
   
   
   static class ViewImageHolder{
	  public TextView SendTime, UserName;  
      public ImageView ImageContent;
      public boolean isComMsg = true;  
      public ImageView UserPhoto;
   }
   
   /**
    * URL card holder: title, description, type label and type icon, plus the container that takes
    * taps.
    */
   static class ViewUrlHolder{
	  public TextView SendTime, UserName;  
      public TextView UrlContent;
      public LinearLayout UrlLinearContent;
      public TextView UrlTitle;
      public TextView UrlType;
      public ImageView UrlTypeImg;   
      public boolean isComMsg = true;  
      public ImageView UserPhoto;
   }
   
   static class ViewVideoHolder{
	  public TextView SendTime, UserName;  
      public ImageView VideoContent;
      public boolean isComMsg = true;  
      public ImageView UserPhoto;
  }
   
   /**
    * Sound holder: SoundTime carries the length label and the padding that sets the bubble width,
    * and SoundLinear is the tap target around the icon.
    */
   static class ViewSoundHolder{
	  public TextView SendTime, UserName;  
      public ImageView SoundContent;
      public LinearLayout SoundLinear;
      public TextView SoundTime;
      public boolean isComMsg = true;  
      public ImageView UserPhoto;
   }
   
   static class ViewFileHolder{
	  public TextView SendTime, UserName;  
      public ImageView FileTypeImg;
      public TextView FileNameContent, FileSize;
      public LinearLayout FileLinear;
      public boolean isComMsg = true;  
      public ImageView UserPhoto;
   }
   
   /**
    * Converts density-independent pixels to pixels using the display metrics and truncates the
    * result. At density 2.0, 20 dp gives 40 px; at 1.5, 25 dp gives 37.5, truncated to 37.
    */
   public int DPToPx(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	    		dp, ctx.getResources().getDisplayMetrics());
   }
}
