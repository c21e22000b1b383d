/*
 * Stand-in for the beta to-do app's content provider, which can't be had here. It answers under
 * ToDoBetaDatabase.AUTHORITY for the three URIs the import reads (Categories, Tasks,
 * LimitOverActions): it keeps the rows inserted into each one, in memory, and answers a query
 * with them, in the columns asked for. It is not in the app's manifest: a test registers it and
 * installs the beta app's package, as a device would have that app.
 */
package betaapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToDoBetaProvider extends ContentProvider {
	private final Map<String, List<ContentValues>> _tables = new HashMap<String, List<ContentValues>>();

	@Override
	public boolean onCreate() {
		return true;
	}

	private List<ContentValues> table(Uri uri) {
		String name = uri.getLastPathSegment();
		if (!_tables.containsKey(name)) {
			_tables.put(name, new ArrayList<ContentValues>());
		}
		return _tables.get(name);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = table(uri);
		rows.add(new ContentValues(values));
		return Uri.withAppendedPath(uri, Integer.toString(rows.size()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : table(uri)) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
