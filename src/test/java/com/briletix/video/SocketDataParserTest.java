/*
 * Feeds SocketDataParser the kind of byte chunks a socket read can produce, and checks which
 * events MedSocketHandle posts, in order, to a Handler on the main looper. packet serializes one
 * packet whose length field counts 12 header bytes plus the content, feed passes a slice together
 * with its length, and listen records each Message as "what obj". Each test detaches the handler
 * at its end.
 */
package com.briletix.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briletix.base.MedSocketHandle;
import com.briletix.base.SocketDataModel;
import com.briletix.base.SocketDataParser;
import com.briletix.tool.BrileTixTool;

import host.HostRunner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/** What the media socket's reader hands the parser: packets cut anywhere and run together. */
@RunWith(HostRunner.class)
public class SocketDataParserTest {
	static byte[] packet (int child, String content)
	{
		SocketDataModel packet = new SocketDataModel ();
		packet.setChildDataID (child);
		packet.setDataContent (BrileTixTool.StringToByteArray (content));
		// For {"ID":"1"}, which is 10 bytes of content, DataLen is 22.
		packet.setDataLen (12 + packet.getDataContent ().length);
		return packet.GetByteArray ();
	}

	static void feed (byte[] data, int from, int to)
	{
		SocketDataParser.DataParser1 (Arrays.copyOfRange (data, from, to), to - from);
	}

	/** The commands and events the socket handler is sent, in order. */
	static List<String> listen ()
	{
		List<String> events = new ArrayList<> ();
		MedSocketHandle.Instance ().SetHandler (new Handler (Looper.getMainLooper ()) {
			@Override
			public void handleMessage (Message msg)
			{
				events.add (msg.what + " " + msg.obj);
			}
		});
		return events;
	}

	@Test
	public void reassemblesCutAndJoinedPacketsAndReportsABadLength ()
	{
		List<String> events = listen ();
		byte[] a = packet (261, "{\"ID\":\"1\"}"), b = packet (259, "{\"ID\":\"2\"}");
		byte[] both = BrileTixTool.ByteMerger (a, a.length, b, b.length);
		// inside the first header, inside the first content, then the rest with the whole second packet
		feed (both, 0, 10);
		feed (both, 10, 20);
		feed (both, 20, both.length);
		// Overwriting the first byte of an otherwise valid packet makes DataParser1 post what -1
		// with an empty obj instead of the packet.
		byte[] bad = packet (261, "x");
		bad[0] = 2;
		feed (bad, 0, bad.length);
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (Arrays.asList ("261 {\"ID\":\"1\"}", "259 {\"ID\":\"2\"}", "-1 "), events);
		MedSocketHandle.Instance ().SetHandler (null);
	}

	@Test
	public void dataParserHandlesEveryPacketOfOneChunk ()
	{
		List<String> events = listen ();
		byte[] a = packet (261, "{\"ID\":\"1\"}"), b = packet (259, "{\"ID\":\"2\"}");
		// One chunk holding both packets, passed with their total length, yields both events in
		// order.
		SocketDataParser.DataParser (BrileTixTool.ByteMerger (a, a.length, b, b.length), a.length + b.length);
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (Arrays.asList ("261 {\"ID\":\"1\"}", "259 {\"ID\":\"2\"}"), events);
		MedSocketHandle.Instance ().SetHandler (null);
	}
}
