package com.briletix.video;

import android.media.MediaFormat;

import com.briletix.base.SocketDataModel;
import com.briletix.tool.BrileTixTool;
import com.zz.medcarevideo.BrileTixAVHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * What the A/V tests and the start share: the device side under Robolectric (an H.264 encoder
 * that MediaCodec finds, a microphone that gives a tone in real time) and another user of the
 * media server, speaking the media socket protocol with the project's own packet model.
 */
public class AvRig {
	/**
	 * One 640 by 480 YUV 4:2:0 frame is 640 × 480 × 3 / 2 = 460800 bytes.
	 */
	public static final int FRAME = 640 * 480 * 3 / 2;

	/** H.264 encoder stand-in for MediaCodec: every 10th frame is an IDR NAL, the others non-IDR. */
	public static void devices ()
	{
		// The count is kept in an array so the lambda can change it.
		int[] count = { 0 };
		ShadowMediaCodec.addEncoder (MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig (FRAME, FRAME, (in, out) -> {
			// A start code followed by the NAL header byte: 0x65 is an IDR slice and 0x41 a
			// non-IDR slice. Frames 0, 10, 20 and so on are IDR.
			out.put (new byte[] { 0, 0, 0, 1, (byte) (count[0]++ % 10 == 0 ? 0x65 : 0x41) });
			byte[] sample = new byte[16];
			// Only 16 input bytes are copied, so an input smaller than that would underflow.
			in.get (sample);
			out.put (sample);
			// Moving to the limit marks the whole input buffer consumed.
			in.position (in.limit ());
		}));
		ShadowAudioRecord.setSource (new ShadowAudioRecord.AudioRecordSource () {
			@Override
			public int readInByteArray (byte[] data, int offset, int size, boolean blocking)
			{
				// Each read blocks for 20 ms, which paces the tone in real time.
				sleep (20);
				for (int i = 0; i < size; i++)
					data[offset + i] = (byte) (i * 7);
				return size;
			}
		});
	}

	public static boolean waitFor (BooleanSupplier done, long ms)
	{
		// Uses wall-clock time and polls every 10 ms. It returns false on timeout and never
		// throws.
		long end = System.currentTimeMillis () + ms;
		while (!done.getAsBoolean ()) {
			if (System.currentTimeMillis () > end)
				return false;
			sleep (10);
		}
		return true;
	}

	/** Watches a video as the caller does: a model with its view and decoder, added, then shown. */
	public static MedVideoModel watch (BrileTixAVHelper av, String id, int decoder)
	{
		MedVideoModel model = new MedVideoModel ();
		model.setVideoID (id);
		model.setDecoderID (decoder);
		// The view is 0 by 0 and bound to the same decoder id as the model.
		model.setVideoView (new MedGLVideoView (RuntimeEnvironment.getApplication (), 0, 0, decoder));
		// The model is added before it is shown.
		MedVideo.AddVideo (model);
		av.MShowVideo (id);
		return model;
	}

	static void sleep (long ms)
	{
		try {
			Thread.sleep (ms);
		} catch (InterruptedException e) {
			// The interrupt flag is restored so the caller still sees it.
			Thread.currentThread ().interrupt ();
		}
	}

	/** Another user on the media socket: logs in to a consultation and sends and receives packets. */
	public static class OtherUser implements AutoCloseable {
		final Socket socket;
		final OutputStream out;
		public final LinkedBlockingQueue<SocketDataModel> received = new LinkedBlockingQueue<> ();

		public OtherUser (String host, int port, String consultation) throws IOException
		{
			socket = new Socket (host, port);
			out = socket.getOutputStream ();
			Thread reader = new Thread (this::read, "other user");
			// A daemon thread, so a reader left blocked never keeps the JVM alive.
			reader.setDaemon (true);
			reader.start ();
			// Login is a command (type 0) with child id 102, carrying the consultation id and TYPE
			// "M".
			send (0, 0, 102, "{\"ID\":\"" + consultation + "\",\"TYPE\":\"M\"}");
		}

		public void send (int type, int av, int child, String content) throws IOException
		{
			send (type, av, child, BrileTixTool.StringToByteArray (content));
		}

		public void send (int type, int av, int child, byte[] content) throws IOException
		{
			SocketDataModel packet = new SocketDataModel ();
			packet.setDataType ((short) type);
			packet.setAV (av);
			packet.setChildDataID (child);
			packet.setDataContent (content);
			// DataLen counts 12 bytes plus the content. For 40 content bytes it is 52, and the
			// reader takes DataLen - 12 bytes after its 16-byte head.
			packet.setDataLen (12 + content.length);
			out.write (packet.GetByteArray ());
			out.flush ();
		}

		/** The content of the next command with this child id, or null after ms. */
		public String next (int child, long ms) throws InterruptedException
		{
			SocketDataModel packet = next (0, child, ms);
			return packet == null ? null : BrileTixTool.ByteArrayToString (packet.getDataContent ());
		}

		/** The next packet of this type (0 command, 1 data) whose child id (commands) or AV (data) matches, or null after ms. */
		public SocketDataModel next (int type, int childOrAV, long ms) throws InterruptedException
		{
			long end = System.currentTimeMillis () + ms;
			SocketDataModel packet;
			// Packets that do not match are dropped, not put back. The wait never drops below 1
			// ms, and poll gives null once the time is up.
			while ((packet = received.poll (Math.max (1, end - System.currentTimeMillis ()), TimeUnit.MILLISECONDS)) != null)
				if (packet.getDataType () == type && (type == 0 ? packet.getChildDataID () : packet.getAV ()) == childOrAV)
					return packet;
			return null;
		}

		void read ()
		{
			try {
				DataInputStream in = new DataInputStream (socket.getInputStream ());
				byte[] head = new byte[16];
				while (true) {
					in.readFully (head);
					SocketDataModel packet = com.briletix.base.SocketDataParser.subpackage (head);
					byte[] content = new byte[packet.getDataLen () - 12];
					in.readFully (content);
					packet.setDataContent (content);
					received.add (packet);
				}
			} catch (IOException e) {
				// closed
			}
		}

		@Override
		public void close () throws IOException
		{
			// Closing the socket makes the reader's readFully throw, which ends its thread.
			socket.close ();
		}
	}
}
