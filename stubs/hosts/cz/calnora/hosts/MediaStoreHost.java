// Stand-in for the gallery's media store: answers a picked image's content URI with the file path
// in the DATA column, as MediaStore does. Register it with Robolectric.setupContentProvider.
package cz.calnora.hosts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreHost extends ContentProvider {

  public static final String AUTHORITY = "media-host";

  /** The URI under which the picker hands over the image stored in the given file. */
  public static Uri uriOf(String path) {
    return new Uri.Builder().scheme("content").authority(AUTHORITY).appendQueryParameter("path", path).build();
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  /**
   * Always one DATA row whatever the projection, unlike MediaStore, which honours it.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
    cursor.addRow(new Object[]{uri.getQueryParameter("path")});
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return "image/png";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
