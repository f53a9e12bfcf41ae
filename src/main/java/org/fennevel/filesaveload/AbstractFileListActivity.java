/*
 * Base activity for picking a file or directory. onCreate reads an optional extension filter and a
 * FileCache from the intent, or builds a cache rooted at external storage. It then resolves a
 * start directory and loads the listing through a new FileListLoadTask. Tapping entries moves up
 * or down, counted by stepsBack, and each move saves the path and depth in the "file_picker"
 * preferences. Choosing any other entry is passed to the subclass's onPathChosen, and
 * finishWithResult returns a file URI. Sort field and direction are kept in the default shared
 * preferences as enum ordinals, and public static accessors expose private state to the helper
 * comparator, adapter and task classes.
 */
package org.fennevel.filesaveload;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Comparator;
import java.util.HashSet;

import roboguice.activity.RoboListActivity;

import unnamed.AppUtils;
import unnamed.DateComparator;
import unnamed.DirectoryEntry;
import unnamed.DrawableRes;
import unnamed.FileCache;
import unnamed.FileListAdapter;
import unnamed.FileListEntry;
import unnamed.FileListLoadTask;
import unnamed.FileUtils;
import unnamed.NameComparator;
import unnamed.ParentDirectoryEntry;
import unnamed.RegularFileEntry;
import unnamed.SizeComparator;
import unnamed.SortDirection;
import unnamed.SortMode;
import unnamed.StringRes;
import unnamed.SubdirectoryEntry;
import unnamed.ViewIdRes;

/**
 * Displays a file listing. It'll find out about files using a FileCache.
 * Upon selection of a file this activity will finish and return the name of the
 * selected file in the result extra.
 */
public abstract class AbstractFileListActivity extends RoboListActivity {
    
    /**
     * Placeholder until onCreate calls openDirectory.
     */
    public File currentDir = new File("");
    protected File rootDir = new File("");
    /**
     * Never created in this class: the subclass or the load task must set it before clicks or
     * changeDirectory use it, while getListAdapter and sortWith tolerate null.
     */
    public FileListAdapter fileAdapter;

    /* counts the number directories we descended into from the initial directory */
    private int stepsBack;
    
    /**
     * Shared with the load task and returned to the caller on cancel, so a later launch can reuse
     * its cached counts and root.
     */
    public FileCache fileFinder;
    /**
     * Set around each click's handling in handleItemClick.
     */
    private boolean busy;

    public static void setBusy(AbstractFileListActivity activity, boolean busy) { activity.busy = busy; }
    private String startDirectory;

    private TextView emptyView;
    /**
     * Stays null when the intent has no extension list; it is passed as-is to needsRecount.
     */
    public HashSet<String> includedExtensions;
    
    public final Comparator<FileListEntry> alphabeticalComparator = new NameComparator(this);
    public final Comparator<FileListEntry> sizeComparator = new SizeComparator(this);
    public final Comparator<FileListEntry> dateComparator = new DateComparator(this);

    /**
     * Absolute paths of system folders on external storage, computed once when the class loads and
     * exposed through getExcludedDirectories.
     */
    private static final HashSet<String> excludedDirectories = new HashSet<String>();
    
    static {
        File sdcard = Environment.getExternalStorageDirectory();
        excludedDirectories.add(new File(sdcard, "LOST.DIR").getAbsolutePath());
        excludedDirectories.add(new File(sdcard, "Android").getAbsolutePath());
        excludedDirectories.add(new File(sdcard, "clockworkmod").getAbsolutePath());
        excludedDirectories.add(new File(sdcard, "cmupdater").getAbsolutePath());
    }

    public static HashSet getExcludedDirectories() {
        return excludedDirectories;
    }
    
    @Override
    public ListAdapter getListAdapter() {
        return getFileAdapter();
    }

    /**
     * Text to be shown displayed if there is no files or directories
     * @return Text
     */
    protected CharSequence getEmptyText() {
        return "";
    }

    /**
     * Resource of icon to be shown for file entries
     * May be overriden to show tab specific icons
     * @return Resource
     */
    protected int getEmptyIcon() {
        return DrawableRes.file;
    }

    /**
     * Message to be shown when directory contains no files
     * May be overriden to show tab specific message
     * @return Message
     */
    protected String getEmptyMessage() {
        return getString(StringRes.directory_empty);
    }
        
    /**
     * Updates text of empty view
     */
    public void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setText(getEmptyMessage());
        }
    }
    
    /**
     * Used by sub class to do platform specific setup
     */
    protected abstract void setupViews();
    /**
     * Together with busy, this decides whether handleItemClick handles a click.
     */
    protected abstract boolean isClickEnabled();
    public abstract boolean isShowingHidden();

    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setupViews, since Android only accepts window features before content
        // is set. Then the layout exists for the empty view and title lookups that follow.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupViews();

        View v = findViewById(android.R.id.empty);
        // The empty view is optional; any later empty-text update is skipped when the layout has
        // no TextView under android.R.id.empty.
        if (v instanceof TextView) {
            emptyView = (TextView)v;
            setEmptyText();
        }

        /* make text display with sliding horizontal text
         * focusable for only one element
         */
        ((TextView) findViewById(ViewIdRes.title_text)).setSelected(true);

        if (getIntent().hasExtra("org.fennevel.INCLUDED_FILE_EXTENSIONS")) {
            String[] exts = getIntent().getStringArrayExtra("org.fennevel.INCLUDED_FILE_EXTENSIONS");
            this.includedExtensions = new HashSet<String>();
            for (String ext : exts) {
                this.includedExtensions.add(ext);
            }
        }

        // restore last used, search root directory
        if (getIntent().hasExtra("fileFinder")) {
            // The passed cache decides the root, so its rootPath becomes the fallback start
            // directory.
            this.fileFinder = (FileCache) getIntent().getSerializableExtra("fileFinder");
            this.startDirectory = this.fileFinder.rootPath;
        } else {
            this.startDirectory = FileUtils.getExternalStorageRoot();
            this.fileFinder = new FileCache(this.startDirectory);
        }

        // rootDir is the directory first opened, not the cache root; the back key stops going up
        // once currentDir equals it.
        String initialDirectory = resolveStartDirectory();
        rootDir = new File(initialDirectory);

        openDirectory(rootDir, initialDirectory);
    }

    /**
     * Override this to dynamically populate the "empty" text view with some content.
     */
    protected void setEmptyText() {
        CharSequence text = getEmptyText();
        if (emptyView != null && text != null) {
            emptyView.setText(text);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the activity reloads the current directory, so files changed meanwhile
        // appear.
        this.refreshListing();
    }

    private void refreshListing() {
    	// Builds a new task for each refresh, so each listing load runs on its own task instance.
    	new FileListLoadTask(this).execute();
    }
    
    protected void navigateTo(String resolvedPath) {
        // The resolved path doubles as the title and, through changeDirectory, as the saved last
        // directory.
        changeDirectory(new File(resolvedPath), resolvedPath);
    }

    private void openDirectory(File file, String title) {
        setTitle(title);
        this.currentDir = file;
        this.refreshListing();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves up a level only after descending at least once and while not at the start
        // directory. Otherwise the default handling runs and ends in onBackPressed.
        if((keyCode == KeyEvent.KEYCODE_BACK) 
         && (stepsBack > 0)
         && (!this.currentDir.equals(rootDir))) {
            this.goUp();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void saveLastDirectory(String path) {
        // Saves the path together with the current depth, so a later launch that resumes here can
        // still go up that many levels with back.
        SharedPreferences.Editor editor = getSharedPreferences("file_picker", MODE_PRIVATE).edit();
        editor.putString("last_dir", path);
        editor.putInt("dir_steps_back", stepsBack);
        editor.commit();
    }

    private String loadLastDirectory() {
        String result   = null;
        SharedPreferences prefs = getSharedPreferences("file_picker", MODE_PRIVATE);

        result = prefs.getString("last_dir", null);
        // stepsBack is restored even when the saved path is rejected below.
        stepsBack = prefs.getInt("dir_steps_back", 0);

        // validate
        if(result != null) {
            // A saved path outside the cache's root is discarded, so a new root never reopens an
            // old tree.
            if(!this.fileFinder.isUnderRoot(result)) {
                result = null; // reject if its out of scope
            }
        }
        return result;
    }

    /**
     * Global application preference to save how to display files and directories
     */
    private void saveSortSettings() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("sort_field", this.sortField.ordinal());
        editor.putInt("sort_direction", this.sortDirection.ordinal());
        editor.commit();
    }

    private String loadSortSettings() {
        String result = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Ordinal 0 is the default field. A direction of -1 means none was saved, so the field's
        // own default direction is used. Reordering either enum changes what saved ordinals mean.
        int sortField = prefs.getInt("sort_field", 0);
        int sortDirection = prefs.getInt("sort_direction", -1);

        this.sortField = SortMode.values()[sortField];
        if(sortDirection == -1) {
            this.sortDirection = this.sortField.direction;
        } else {
            this.sortDirection = SortDirection.values()[sortDirection];
        }
        // result is never assigned, so this always returns null.
        return result;
    }

    private void goUp() {
        if (stepsBack > 0) {
            // The depth never drops below 0. At the filesystem root getParent is null and nothing
            // changes, though the counter has already been decremented.
            stepsBack--;
        }
        String parentPath = currentDir.getParent();
        if (parentPath != null) {
            navigateTo(parentPath);
        }
    }

    /**
     * Order of precedence: a non-empty EXTRA_DIRECTORY extra, then the saved last directory if it
     * lies under the cache root, then the cache root or external storage root set in onCreate.
     */
    private String resolveStartDirectory() {
        // if explicitly specified, use this
        String startDirectory = getIntent().getStringExtra("org.fennevel.EXTRA_DIRECTORY");
        if ((startDirectory == null) || (startDirectory.equals(""))) {
            // otherwise go back to the last used directory if we selected on first and not cancel
            startDirectory = this.loadLastDirectory();
            if (startDirectory == null) {
                // fall back to SD card
                startDirectory = this.startDirectory;
            }
        }
        return startDirectory;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        handleItemClick(position, id);
    }

    /* Handle clicks of files or folders, goes one level down into selected directory
     */
    protected void handleItemClick(int position, long id) {
        // A click is handled when click gating is off or no click is being processed; busy is held
        // true only while this call runs.
        if (!isClickEnabled() || !busy) {
            busy = true;
            FileListEntry selection = this.fileAdapter.getItem(position);
            if (selection instanceof ParentDirectoryEntry) {
                goUp();
            } else if (selection instanceof SubdirectoryEntry) {
                stepsBack++;
                // Entry names are relative, so the path is built from currentDir; for example
                // "docs" in /sdcard becomes /sdcard/docs.
                navigateTo(resolvePath(selection.name));
            } else { /* accepts directories or regular files */
                // Only the bare name is passed; the subclass decides whether to finish with it,
                // for example through selectFile.
                onPathChosen(selection.name);
            }
            busy = false;
        }
    }

    protected abstract void onPathChosen(String path);
    
    public void selectFile(String filename) {
        finishWithResult(currentDir.getAbsolutePath(), filename);
    }

    protected void finishWithResult(String path, String filename) {
        Intent result = new Intent();
        result.setData(Uri.parse("file://" + path + "/" + filename));
        result.putExtra("org.fennevel.EXTRA_DIRECTORY", currentDir.getAbsolutePath());
        result.putExtra("org.fennevel.EXTRA_FILENAME", filename);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // The cache goes back on cancel, so a caller that sends it again as the "fileFinder" extra
        // restores the same root and cached counts.
        result.putExtra("fileFinder", this.fileFinder);
        setResult(RESULT_CANCELED, result);
        finish();
    }
    
    public void onRefreshPressed(View view) {
        // The cache is emptied before reloading, so the current directory is listed from the file
        // system again.
        fileFinder.clearCache();
        changeDirectory(currentDir, currentDir.getAbsolutePath());
    }

    protected void changeDirectory(File file, String title) {
        // if we cannot get the already determined files, we empty the list and count them again
        if (this.fileFinder.needsRecount(file, this.includedExtensions, isShowingHidden())) {
            this.fileAdapter.clear();
            setEmptyText(); // reset title to guide user what's happening
        }
        openDirectory(file, title);
        // Saved after each move, so the next launch without an explicit directory resumes here.
        saveLastDirectory(title);
    }

    private int getItemIcon(FileListEntry entry) {
        if (entry instanceof DirectoryEntry) {
            return DrawableRes.folder;
        } else {
            // Anything that is not a directory uses the subclass-overridable file icon.
            return getEmptyIcon();
        }
    }

    private String resolvePath(String name) {
        return currentDir.getAbsolutePath() + "/" + name;
    }

    public FileListAdapter getFileAdapter() {
        return fileAdapter;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Mirrors the title into the custom title bar, since onCreate removes the window title.
        super.setTitle(title);
        ((TextView) findViewById(ViewIdRes.title_text)).setText(title);
    }

    ///////////////////////////////////////////
    // Sorting
    ///////////////////////////////////////////

    private SortMode sortField;
    private SortDirection sortDirection;

    /**
     * Static accessors give helper classes access to private sorting state, icons and comparisons
     * without making them instance API.
     */
    public static SortMode getSortField(AbstractFileListActivity activity) { return activity.sortField; }

    public static SortDirection getSortDirection(AbstractFileListActivity activity) { return activity.sortDirection; }

    public static String getSortSettingsSummary(AbstractFileListActivity activity) { return activity.loadSortSettings(); }

    public static int iconFor(AbstractFileListActivity activity, FileListEntry entry) { return activity.getItemIcon(entry); }

    public static int compareEntriesByName(AbstractFileListActivity activity, FileListEntry lhs, FileListEntry rhs) { return activity.compareEntriesByName(lhs, rhs); }

    public static int compareEntriesByDefault(AbstractFileListActivity activity, FileListEntry lhs, FileListEntry rhs) { return activity.compareEntriesByDefault(lhs, rhs); }

    public static int compareEntriesByDisplayName(AbstractFileListActivity activity, FileListEntry lhs, FileListEntry rhs) { return activity.compareEntriesByDisplayName(lhs, rhs); }

    public void onSortAlphabeticallyClick(View v) {
        sortBy(SortMode.ALPHABETICALLY);
        // Clicking the same sort button again reverses the order, because sortBy flips the
        // direction before the comparator is applied.
        sortWith(alphabeticalComparator);
    }

    public void onSortBySizeClick(View v) {
        sortBy(SortMode.SIZE);
        sortWith(sizeComparator);
    }

    public void onSortByDateClick(View v) {
        sortBy(SortMode.DATE);
        sortWith(dateComparator);
    }

    private void sortWith(Comparator<FileListEntry> comparator) {
        if (this.fileAdapter != null) {
            this.fileAdapter.sort(comparator);
            // sort reorders the adapter's items, and the explicit notify redraws the list.
            this.fileAdapter.notifyDataSetChanged(); // refresh display
        }
    }

    private void sortBy(SortMode field) {
        // For example, a first click on SIZE takes SIZE's default direction, a second click flips
        // it, and a click on DATE afterwards resets to DATE's default. Each choice is saved at
        // once.
        if(this.sortField == field) {
            this.sortDirection = (this.sortDirection == SortDirection.DESCENDING
               ? SortDirection.ASCENDING : SortDirection.DESCENDING);
        }
        else {
            this.sortDirection = field.direction;
        }
        this.sortField = field;
        saveSortSettings();
    }

    /**
     * Hidden entries sort after visible ones; within each group names compare ignoring case.
     */
    private int compareEntriesByName(FileListEntry lhs, FileListEntry rhs) {
        // hidden directories are last
        if (lhs.isHidden()) {
            return rhs.isHidden() ? AppUtils.compareIgnoreCase(lhs.name, rhs.name) : 1;
        } else if (rhs.isHidden()) { // && !lhs.isHidden
            return -1;
        } else { // both are not hidden
            return AppUtils.compareIgnoreCase(lhs.name, rhs.name);
        }
    }
    
    /**
     * Directories go before files. Directories compare by item count (fewer first), and files by
     * size (smaller first, and equal sizes never return 0). Any other pair of types falls back to
     * case-insensitive name order.
     */
    private int compareEntriesByDefault(FileListEntry lhs, FileListEntry rhs) {
        if (lhs instanceof SubdirectoryEntry) {
            if (rhs instanceof SubdirectoryEntry) {
            	return ((SubdirectoryEntry) lhs).itemCount - ((SubdirectoryEntry) rhs).itemCount;
            }
            if (rhs instanceof RegularFileEntry) {
                return -1; // ensure directory is always on top
            }
        } else if (lhs instanceof RegularFileEntry) {
            if (rhs instanceof RegularFileEntry) {
            	return ((RegularFileEntry) lhs).size < ((RegularFileEntry) rhs).size ? -1 : 1;
            }
            if (rhs instanceof SubdirectoryEntry) {
                return 1; // ensure directory is always on top
            }
        }
        // other combinations, fallback to regular sort
        return AppUtils.compareIgnoreCase(lhs.name, rhs.name);
    }

    private int compareEntriesByDisplayName(FileListEntry lhs, FileListEntry rhs) {
        // The parent entry is checked on the left first, so it always sorts first; all other pairs
        // compare by date ascending.
        int result = -1;

        if (lhs instanceof ParentDirectoryEntry) {
            result = -1; // always on top
        } else if (rhs instanceof ParentDirectoryEntry) {
            result = 1; // ensure parent directory is always on top
        } else { // neither lhs nor rhs are parent directory
            result = lhs.date.compareTo(rhs.date);
        }
        return result;
    }
}
