package com.ixvadex.mobilerisecommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HelperFile
{
	/**
	 * The bitmap of the entry fileName of the zip zipAssetPath in assets; null when the zip or the
	 * entry is missing or unreadable.
	 */
	public static Bitmap getBitmapFromAssetsZipFile(Context context, String zipAssetPath, String fileName)
	{
		Bitmap bitmap = null;
		try
		{
			InputStream inputStream = context.getAssets().open(zipAssetPath);
			ZipInputStream zipInputStream = new ZipInputStream(inputStream);
			ZipEntry zipEntry;
			// Stops at the first entry whose full name inside the zip equals fileName exactly;
			// folder prefixes count.
			while ((zipEntry = zipInputStream.getNextEntry()) != null)
			{
				if (zipEntry.getName().equals(fileName))
				{
					// The stream is positioned at this entry's data. Decoding returns null when
					// the data is not an image.
					bitmap = BitmapFactory.decodeStream(zipInputStream);
					break;
				}
			}
			zipInputStream.close();
		} catch (Exception e)
		{
			Log.e("HelperFile", "getBitmapFromAssetsZipFile " + zipAssetPath + " " + fileName, e);
		}
		return bitmap;
	}
}
