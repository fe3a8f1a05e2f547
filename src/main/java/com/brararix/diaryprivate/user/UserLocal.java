/*
 * Keeps the signed-in user's profile in the app's content provider under a single user URI and
 * converts rows to and from UserBean objects. Reads take the row with the highest _id; when there
 * is no row, the caller gets either null or a placeholder user built from the launcher icon.
 * Writes delete all stored rows and insert one new row, and icons are decoded, scaled, rounded and
 * stored as PNG bytes in the icon column. loadUserInfo uses getCurrUser to set the global login
 * flag in Common.
 */
package com.brararix.diaryprivate.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.Common;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.util.bitmaputil.BitmapSource;
import com.brararix.diaryprivate.util.bitmaputil.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class UserLocal {
    private static final String TAG = "UserLocal";

    public static void loadUserInfo(Context ctx, View alertDialogView) {
        // Common.isLogin ends up true exactly when getCurrUser finds a stored user row.
        UserBean u = getCurrUser(ctx, false);
        if (u == null) {
            getDefaultUser(ctx);
            Common.isLogin = false;
        }else{
            Common.isLogin = true;
        }

    }

    public static UserBean getCurrUser(Context ctx, boolean returnDefault) {
        // Rows are sorted by _id descending, so if several rows exist the most recently inserted
        // one is read. If there is no row, returnDefault decides between the getDefaultUser
        // placeholder and null; a null cursor returns null whatever returnDefault is.
        Cursor cursor = ctx.getContentResolver().query(
                AppContentProvider.URI_USER, null, null, null, "_id desc");
        UserBean u = null;

        if (cursor == null) {
            return null;
        }

        if (cursor.moveToFirst()) {
            u = new UserBean();
            u.userId = cursor.getString(cursor.getColumnIndex("userId"));
            u.userName = cursor.getString(cursor.getColumnIndex("name"));
            u.email = cursor.getString(cursor.getColumnIndex("email"));
            u.modifyDateTime = cursor.getString(cursor.getColumnIndex("modifyDateTime"));
            // The icon blob is decoded straight into a Bitmap, so the UserBean carries an image
            // rather than raw bytes.
            byte[] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
            u.icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
            // The cursor is closed on each branch before the method returns.
            cursor.close();
            return u;
        } else if (returnDefault) {
            cursor.close();
            return getDefaultUser(ctx);
        } else {
            cursor.close();
        }
        return u;
    }

    public static UserBean getDefaultUser(Context ctx) {
        // Builds a fresh placeholder on every call and never stores it: its userId is the literal
        // string "NULL", its name is the login prompt, and its email and modifyDateTime are empty
        // strings.
        Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
        return new UserBean("NULL", "Register, Login", icon, "", "");
    }

    /**
     * 更新本地数据库的用户头像
     *
     * @param ctx
     * @param w
     * @param h
     * @param path 本地图片路径
     * @return
     */
    public static Bitmap updateUserIconInLocalDb(Context ctx, int w, int h, String path) {
        // Wraps the path as a file Uri and delegates to the Uri overload.
        return updateUserIconInLocalDb(ctx, w, h, Uri.fromFile(new File(path)));
    }

    /**
     * 更新本地数据库的用户头像
     *
     * @param ctx
     * @param w
     * @param h
     * @param uri
     * @return
     */
    public static Bitmap updateUserIconInLocalDb(Context ctx, int w, int h, Uri uri) {
        Bitmap bitmap = null;
        // Decodes the image scaled to w by h with DIG_CENTER, rounds it, writes its PNG bytes into
        // the current user's icon column and returns the rounded bitmap.
        BitmapUtil.ZoomWay zoomWay = new BitmapUtil.ZoomWay();
        zoomWay.maxWidth = w;
        zoomWay.maxHeight = h;
        zoomWay.fitY = true;
        zoomWay.fitX = true;
        zoomWay.zoomType = BitmapUtil.ZoomType.DIG_CENTER;
        bitmap = BitmapUtil.createBitmap(ctx, new BitmapSource(uri), zoomWay);

        // If decoding fails, null is returned before anything is written.
        if (bitmap == null) {
            return null;
        }
        bitmap = BitmapUtil.createRoundBitmap(bitmap);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();

        ContentValues cv = new ContentValues();
        cv.put("icon", bytes);

        // With no stored user, the processed icon is not saved and null is returned.
        UserBean currUser = getCurrUser(ctx, false);
        if(currUser == null){
            return null;
        }
        // Only rows whose userId matches the current user are updated.
        ctx.getContentResolver().update(AppContentProvider.URI_USER, cv, "userId=?", new String[]{currUser.userId});
        return bitmap;
    }

    public static void addUserToLocalDb(Context ctx, String userId,
                                        String userName, String email, Bitmap bitmap, String modifyDateTime) {
        ContentValues cv = new ContentValues();
        cv.put("userId", userId);
        cv.put("name", userName);
        cv.put("email", email);
        cv.put("modifyDateTime", modifyDateTime);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap must be non-null. PNG is lossless, so the quality value of 100 has no effect
        // on the result.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] iconBytes = baos.toByteArray();
        cv.put("icon", iconBytes);
        //首先删除所有本地旧的用户信息，然后插入新的用户信息
        ctx.getContentResolver().delete(AppContentProvider.URI_USER, null, null);
        ctx.getContentResolver().insert(AppContentProvider.URI_USER, cv);
    }

    public static void addUserToLocalDb(Context ctx, String userId,
                                        String userName, String email, String iconPath, String modifyDateTime) {
        Bitmap icon = null;
        // Uses SCALED_ZOOM with Common's icon dimensions, unlike the DIG_CENTER crop used by
        // updateUserIconInLocalDb.
        BitmapUtil.ZoomWay zoomWay = new BitmapUtil.ZoomWay();
        zoomWay.maxWidth = Common.userIconWidth;
        zoomWay.maxHeight = Common.userIconHeight;
        zoomWay.fitY = true;
        zoomWay.fitX = true;
        zoomWay.zoomType = BitmapUtil.ZoomType.SCALED_ZOOM;
        icon = BitmapUtil.createBitmap(ctx, new BitmapSource(iconPath), zoomWay);
        // If the image cannot be decoded, nothing is deleted or inserted and the existing user row
        // stays as it was.
        if (icon != null) {
            icon = BitmapUtil.createRoundBitmap(icon);
            addUserToLocalDb(ctx, userId, userName, email, icon, modifyDateTime);
        }
    }

    /**
     * 添加用户信息到数据库
     *
     * @param userId
     * @param userName
     * @param email
     * @param modifyDateTime
     * @param ctx
     */
    public static void addUserToLocalDb(Context ctx, String userId,
                                        String userName, String email, String modifyDateTime) {
        // Stores the launcher-icon placeholder from getDefaultUser as this user's icon.
        addUserToLocalDb(ctx, userId, userName, email, getDefaultUser(ctx).icon, modifyDateTime);
    }

    public static class UserBean {
            public String userName;
            public Bitmap icon;
            public String email;
            public String userId;
            public String modifyDateTime;

            /**
             * Leaves every field null so that getCurrUser can fill them in from the cursor.
             */
            public UserBean() {
            }

            public UserBean(String userId, String userName, Bitmap icon, String email, String modifyDateTime) {
                this.userId = userId;
                this.userName = userName;
                this.icon = icon;
                this.email = email;
                this.modifyDateTime = modifyDateTime;
            }

        }

}
