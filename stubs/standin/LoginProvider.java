/*
 * Stand-in for the login manager's content provider
 * (content://com.syvovio.dmt.itv.userloginmanager.userinfo/userinfo), a sign-in service that is
 * not rebuilt here. It answers one row with the columns UserStatus reads, from the values its
 * caller sets, or no row before any are set. The start and the tests register it through
 * Robolectric with register().
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

public class LoginProvider extends ContentProvider {
    public static final String AUTHORITY = "com.syvovio.dmt.itv.userloginmanager.userinfo";
    private static final String[] COLUMNS = {"devId", "errcode", "errinfo", "islogin", "isactive", "devModel",
            "devNum", "devToken", "huanId", "userToken"};
    private static Object[] row;

    public static void register() {
        Robolectric.setupContentProvider(LoginProvider.class, AUTHORITY);
    }

    /** Sets the row: a logged-in user with these ids, or clears it with null user. */
    public static void setUser(String userId, String userToken, String clientId) {
        row = userId == null ? null
                : new Object[] {"dev-1", 0, "", 1, 1, "TV-1", clientId, "client-token", userId, userToken};
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if (row != null) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
