/*
 * Acts as the gallery for album-pick tests. pick writes a solid-colour JPEG to the app cache,
 * records its path in a static, registers this provider and returns an intent whose data Uri
 * points at it. Every query answers with one row whose _data column is that path, whatever the
 * Uri, so pick must run before the code under test resolves the Uri.
 */
package kqtest;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The gallery the album pick goes to: a content provider whose _data column names an image file. */
public class Gallery extends ContentProvider {
	static final String AUTHORITY = "kqtest.gallery";
	/**
	 * Null until the first pick; each pick overwrites the same file and sets the same path.
	 */
	static String path;

	/** Writes a small JPEG and answers the pick with its content Uri, as the gallery would. */
	static Intent pick (int color) throws IOException
	{
		File image = new File (RuntimeEnvironment.getApplication ().getCacheDir (), "picked.jpg");
		Bitmap bitmap = Bitmap.createBitmap (40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor (color);
		try (FileOutputStream out = new FileOutputStream (image)) {
			bitmap.compress (Bitmap.CompressFormat.JPEG, 90, out);
		}
		path = image.getPath ();
		Robolectric.setupContentProvider (Gallery.class, AUTHORITY);
		return new Intent ().setData (Uri.parse ("content://" + AUTHORITY + "/images/1"));
	}

	static Intent pick () throws IOException
	{
		return pick (Color.BLUE);
	}

	@Override
	public boolean onCreate ()
	{
		return true;
	}

	@Override
	public Cursor query (Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor (new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow (new Object[] { path });
		return cursor;
	}

	@Override
	public String getType (Uri uri)
	{
		// Every Uri is reported as a JPEG image.
		return "image/jpeg";
	}

	@Override
	public Uri insert (Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete (Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update (Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
