// Stand-in for the matisse picker (com.zhihu.matisse, not served): a window-less screen that hands
// the selection on to the system picker (ACTION_GET_CONTENT, several items when more than one may
// be chosen), then applies the selection's filters and limit, copies each picked item into the
// cache so it has a local path, and answers RESULT_OK with the Uris and paths.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    private static final int REQUEST_CODE_PICK = 0x4d41;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        if (spec.orientation != -1) setRequestedOrientation(spec.orientation);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (spec.onlyShowImages()) {
            pick.setType("image/*");
        } else if (spec.onlyShowVideos()) {
            pick.setType("video/*");
        } else {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
        try {
            startActivityForResult(pick, REQUEST_CODE_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) picked.add(uri);
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }

        SelectionSpec spec = SelectionSpec.getInstance();
        ContentResolver resolver = getContentResolver();
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        Boolean firstIsVideo = null;
        String refused = null;
        for (Uri uri : picked) {
            // matisse stops the user at the limit while picking; the system picker does not know
            // the limit, so items past it are dropped here and a toast is shown.
            if (uris.size() >= spec.maxSelectable) {
                refused = "最多只能选择" + spec.maxSelectable + "个";
                break;
            }
            String mimeType = resolver.getType(uri);
            MimeType type = MimeType.of(mimeType);
            if (spec.mimeTypeSet != null && type != null && !spec.mimeTypeSet.contains(type)) {
                refused = "不支持的文件类型";
                continue;
            }
            boolean isVideo = mimeType != null && mimeType.startsWith("video/");
            if (spec.mediaTypeExclusive && firstIsVideo != null && firstIsVideo != isVideo) {
                refused = "不能同时选择图片和视频";
                continue;
            }
            String reason = null;
            for (Filter filter : spec.filters) {
                if (filter.needFiltering(mimeType)) {
                    reason = filter.filter(this, mimeType, sizeOf(resolver, uri));
                    if (reason != null) break;
                }
            }
            // matisse refuses an item when it is tapped; here refused items are left out after the
            // pick, and the toast shows only the last reason.
            if (reason != null) {
                refused = reason;
                continue;
            }
            // matisse gives the item's own file path; here content is copied, so the paths point
            // to copies under the app's cache.
            String path = copyToCache(resolver, uri);
            if (path == null) continue;
            if (firstIsVideo == null) firstIsVideo = isVideo;
            uris.add(uri);
            paths.add(path);
        }
        if (refused != null) Toast.makeText(this, refused, Toast.LENGTH_SHORT).show();

        Intent result = new Intent();
        result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private static long sizeOf(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getLong(0);
        } catch (RuntimeException e) {
            // unknown size
        }
        return -1;
    }

    /** A file Uri is used as it is; content is copied to cache/matisse. Null when unreadable. */
    private String copyToCache(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) name = cursor.getString(0);
        } catch (RuntimeException e) {
            // no display name
        }
        if (name == null) name = uri.getLastPathSegment() == null ? "item" : uri.getLastPathSegment();
        name = name.substring(name.lastIndexOf('/') + 1);
        File dir = new File(getCacheDir(), "matisse");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File target = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) return null;
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        }
    }
}
