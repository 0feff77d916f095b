/*
 * Stand-in for the file picker library's screen (not served by the registries): lists the files
 * under the external storage folder (or the folder in the "root_path" extra), recursively, whose
 * name matches the "filter" regex extra. A tap returns that file's absolute path as the String
 * extra "result_file_path" with RESULT_OK; back returns RESULT_CANCELED.
 * Manifest: <activity android:name="filepicker.FilePickerActivity" />
 */
package filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FilePickerActivity extends Activity {
    public static final String EXTRA_ROOT_PATH = "root_path";
    public static final String EXTRA_FILTER = "filter";
    public static final String EXTRA_MULTI_SELECT = "multi_select";
    public static final String RESULT_FILE_PATH = "result_file_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a file");
        setResult(RESULT_CANCELED);
        String rootPath = getIntent().getStringExtra(EXTRA_ROOT_PATH);
        File root = rootPath != null ? new File(rootPath) : Environment.getExternalStorageDirectory();
        String filter = getIntent().getStringExtra(EXTRA_FILTER);
        List<File> files = new ArrayList<>();
        collect(root, filter != null ? Pattern.compile(filter) : null, files);

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getAbsolutePath().substring(root.getAbsolutePath().length()).replaceFirst("^/", ""));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, files.get(position).getAbsolutePath()));
            finish();
        });
        TextView empty = new TextView(this);
        empty.setText("No matching files in " + root.getAbsolutePath());
        empty.setPadding(32, 32, 32, 32);
        FrameLayout content = new FrameLayout(this);
        content.addView(list);
        content.addView(empty);
        list.setEmptyView(empty);
        setContentView(content);
    }

    /** Adds the matching files under dir, depth first, in name order. */
    private static void collect(File dir, Pattern filter, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, filter, out);
            } else if (filter == null || filter.matcher(child.getName()).matches()) {
                out.add(child);
            }
        }
    }
}
