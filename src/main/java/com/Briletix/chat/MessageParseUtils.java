/*
 * Decodes a chat message string of the form TYPE_payload into a ChatMsgEntity. ParseMessage splits
 * at the first underscore, then either copies a plain payload or reads a JSON object whose fields
 * go into the entity's type, content and extra slots; anything it cannot decode yields null.
 */
package com.briletix.chat;

import org.json.JSONObject;

public class MessageParseUtils {

    /**
     * Fills and returns the given entity. Each case reads its required JSON keys before calling
     * any setter, so whenever null comes back the entity is unchanged; a null message also ends in
     * null via the catch.
     */
    public static ChatMsgEntity ParseMessage(String message, ChatMsgEntity mChatMsgEntity) {

        String Type;
        String Content;

        try {

            if (!message.contains("_"))
                return null;


            // Only the first underscore splits: "MESSAGE_hi_there" gives type "MESSAGE" and
            // content "hi_there".
            Type = message.substring(0, message.indexOf("_"));
            Content = message.substring(message.indexOf("_") + 1);


            // Type names match case-sensitively; an unknown type returns null.
            switch (Type) {
                case "MESSAGE":
                    //普通消息
                    mChatMsgEntity.setMesType("MESSAGE");
                    mChatMsgEntity.setMesContent(Content);
                    break;
                case "PHOTO":
                    JSONObject jsonObject = new JSONObject(Content);
                    String URL = jsonObject.getString("url");
                    //图片消息
                    mChatMsgEntity.setMesType("PHOTO");
                    mChatMsgEntity.setMesContent(URL);
                    break;
                case "VIDEO":
                    //视频消息
                    JSONObject VideoJsonObject = new JSONObject(Content);
                    String VideoURL = VideoJsonObject.getString("url");

                    mChatMsgEntity.setMesType("VIDEO");
                    mChatMsgEntity.setMesContent(VideoURL);

                    break;
                case "SOUND":
                    JSONObject SoundJsonObject = new JSONObject(Content);
                    String SoundURL = SoundJsonObject.getString("url");

                    // TimeLong is optional; its own catch keeps a bad value from dropping the
                    // whole message.
                    try {
                        if (SoundJsonObject.has("TimeLong")) {
                            String TimeLong = SoundJsonObject.getString("TimeLong");
                            mChatMsgEntity.setCME1(TimeLong);
                        }
                    } catch (Exception ex) {

                    }

                    mChatMsgEntity.setMesType("SOUND");
                    mChatMsgEntity.setMesContent(SoundURL);

                    break;
                case "FILE":
                    JSONObject FileJsonObject = new JSONObject(Content);
                    String FileURL = FileJsonObject.getString("url");
                    String FileName = FileJsonObject.getString("name");
                    String FileSuffixName = FileJsonObject.getString("SuffixName");
                    // CME1 keeps the raw JSON; with name "report" and SuffixName ".pdf" the shown
                    // content is "report.pdf", since the two are joined as-is.
                    mChatMsgEntity.setCME1(Content);
                    mChatMsgEntity.setUrlContent(FileURL);
                    mChatMsgEntity.setSuffixName(FileSuffixName);
                    mChatMsgEntity.setMesType("FILE");
                    mChatMsgEntity.setMesContent(FileName + FileSuffixName);
                    break;
                case "URL":
                    JSONObject URLJsonObject = new JSONObject(Content);
                    String URLDescribe = URLJsonObject.getString("describe");
                    mChatMsgEntity.setMesType("URL");
                    mChatMsgEntity.setMesContent(URLDescribe);
                    mChatMsgEntity.setCME1(Content);

                    // title and UrlType are optional extras; a failure here still keeps the
                    // describe text already set.
                    try {
                        if (URLJsonObject.has("title")) {
                            String URLTitle = URLJsonObject.getString("title");
                            mChatMsgEntity.setMesTitle(URLTitle);
                        }
                        if (URLJsonObject.has("UrlType")) {
                            String mURLType = URLJsonObject.getString("UrlType");
                            mChatMsgEntity.setMesMiniType(mURLType);
                        }

                    } catch (Exception ex) {

                    }

                    break;
                default:
                    return null;

            }
        } catch (Exception ex) {
            // Any missing required key or malformed JSON ends here.
            System.out.println("ParseMessage异常=" + ex.toString());
            return null;
        }
        return mChatMsgEntity;
    }
}
