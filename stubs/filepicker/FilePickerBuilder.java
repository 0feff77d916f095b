/*
 * Stand-in for the file picker library's builder (not served by the registries): builds the intent
 * that opens FilePickerActivity, which lists the matching files under external storage and returns
 * the one tapped as the String extra "result_file_path".
 */
package filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.regex.Pattern;

public class FilePickerBuilder {
    private Fragment fragment;
    private Pattern fileFilter;
    private boolean multiSelect;

    /** The fragment that will launch the picker; its context builds the intent. */
    public FilePickerBuilder withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    /** Only files whose name matches are listed; without a filter every file is. */
    public FilePickerBuilder setFileFilter(Pattern fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    /** Passed on as the "multi_select" extra; the picker still returns one path, the one tapped. */
    public FilePickerBuilder setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(this.fragment.requireContext(), FilePickerActivity.class);
        if (this.fileFilter != null) {
            intent.putExtra(FilePickerActivity.EXTRA_FILTER, this.fileFilter.pattern());
        }
        intent.putExtra(FilePickerActivity.EXTRA_MULTI_SELECT, this.multiSelect);
        return intent;
    }
}
