/*
 * A directory browser built on AlertDialog. loadFileList fills currentPath and fileList for one
 * directory, and createFileDialog shows those names as a list. Tapping a directory reloads the
 * list and opens a fresh dialog, while tapping a file hands it to every registered
 * FileSelectedListener. With viewall_option set, two extra buttons pass the current path and its
 * whole name list to the ViewAllListener set, with auto false or true. The first listing is built
 * in the constructor, so a suffix given to setFileEndsWith takes effect only from the next
 * directory loaded.
 */
package com.pelbedor.golf.chipperwa4single.debug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileDialog {
    /**
     * List entry standing for the parent directory; getChosenFile maps it to
     * currentPath.getParentFile().
     */
    private static final String PARENT_DIR = "..";
    private final String TAG = this.getClass().getName();
    /**
     * Names shown in the current dialog; click positions index straight into this array.
     */
    private String[] fileList;
    private File currentPath;

    public interface ViewAllListener {
        void viewALL(String fname, String[] file_list, boolean auto);
    }

    public interface FileSelectedListener {
        void fileSelected(File file);
    }
    
    private final ListenerList<ViewAllListener> viewAllListenerList = new ListenerList<>();
    
    private final ListenerList<FileSelectedListener> fileListenerList = new ListenerList<>();
    private final Context context;
    private String fileEndsWith;
    private final boolean viewall_option;

    public FileDialog(Context context, File path, boolean viewall_option) {
        this.context = context;
        this.viewall_option = viewall_option;

        // A directory that does not exist is replaced by the external storage root before listing.
        if (!path.exists()) path = Environment.getExternalStorageDirectory();
        loadFileList(path);
    }

    /**
     * Builds the dialog from the current fileList and currentPath, displays it with
     * builder.show(), and returns it.
     */
    private Dialog createFileDialog() {
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(currentPath.getPath());
        
        // "View ALL" and "ALL Auto" both report the same directory and names and differ only in
        // the auto flag.
        if (viewall_option) {
        	builder.setPositiveButton("View ALL",
                    new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        viewAllEvent(currentPath.getPath(), fileList, false);
	                    }
                    }
            );

        	builder.setNeutralButton("ALL Auto",
                    new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        viewAllEvent(currentPath.getPath(), fileList, true);
	                    }
                    }
            );
        }

        builder.setNegativeButton("Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                }
        );

        // Directories, including "..", reload fileList and reopen the browser after the old dialog
        // is closed. Plain files are reported to the listeners and leave the dialog open.
        builder.setItems(fileList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String fileChosen = fileList[which];
                File chosenFile = getChosenFile(fileChosen);
                
                if (chosenFile.isDirectory()) {
                    loadFileList(chosenFile);
                    dialog.cancel();
                    dialog.dismiss();
                    showDialog();
                } else {
                    fireFileSelectedEvent(chosenFile);
                }
                
            }
        });

        dialog = builder.show();
        return dialog;
    }

    public void addFileListener(FileSelectedListener listener) {
        fileListenerList.add(listener);
    }

    public void removeFileListener(FileSelectedListener listener) {
        fileListenerList.remove(listener);
    }

    public void addViewALLListener(ViewAllListener listener) {
        viewAllListenerList.add(listener);
    }
    
    /**
     * Display already happens inside createFileDialog through builder.show().
     */
    public void showDialog() {
        createFileDialog().show();
    }

    private void fireFileSelectedEvent(final File file) {
        fileListenerList.fireEvent(
                new ListenerList.FireHandler<FileSelectedListener>() {
                    public void fireEvent(FileSelectedListener listener) {
                        listener.fileSelected(file);
                    }
                }
        );
    }

    /**
     * Delivers the directory path, its names and the auto flag to each ViewAllListener.
     */
    private void viewAllEvent(final String fname, final String[] file_list, final boolean auto) {
        viewAllListenerList.fireEvent (
                new ListenerList.FireHandler <ViewAllListener> () {
                	public void fireEvent (ViewAllListener listener) {
                		listener.viewALL(fname, file_list, auto);
                    }
                }
        );
    }
	
    /**
     * currentPath is set before listing, so a missing directory still becomes the title, with an
     * empty list. If listing throws, fileList keeps its previous contents.
     */
    private void loadFileList(File path) {
        try {
            currentPath = path;
            List<String> r = new ArrayList<>();
            if (path.exists()) {
                // ".." is offered only when a parent exists, so it is absent at the filesystem
                // root.
                if (path.getParentFile() != null) r.add(PARENT_DIR);
                
                // Unreadable entries are dropped. Directories always pass, and files pass when no
                // suffix is set or when the lowercased name ends with it.
                FilenameFilter filter = new FilenameFilter() {
                    public boolean accept(File dir, String filename) {
                        File sel = new File(dir, filename);

                        if (!sel.canRead())
                            return false;
                        else {
                        	boolean result;
                        	if (fileEndsWith != null) {
                        		result = filename.toLowerCase().endsWith(fileEndsWith);
                            }
                            else {
                        		result =  true;
                            }
                        	
	                        if (result || sel.isDirectory()) return true;
	                        else
	                        	return false;
                        }
                    }
                };

                String[] names = path.list(filter);
                if (names != null) Collections.addAll(r, names);
                // Descending String order followed by moving the last element to the front. For
                // example, "..", "a.txt" and "B" sort to "a.txt", "B", "..", because '.' has the
                // lowest code, and the move then yields "..", "a.txt", "B".
                Collections.sort(r, Collections.reverseOrder());
                
                // move the last entry to the top of the list
                if (!r.isEmpty()) {
                    String mpath = r.get(r.size()-1);
                    // remove(Object) drops the first equal element; names within one directory are
                    // distinct, so this is the last one.
                    r.remove(r.get(r.size()-1));
                    r.add(0, mpath);
                }
                
            }
            
            fileList = r.toArray(new String[]{});
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
    }

    private File getChosenFile(String fileChosen) {
        if (fileChosen.equals(PARENT_DIR)) return currentPath.getParentFile();
        else return new File(currentPath, fileChosen);
    }

    /**
     * Stored in lowercase to match the lowercased names in the filter; null removes the filter.
     */
    public void setFileEndsWith(String fileEndsWith) {
        this.fileEndsWith = fileEndsWith != null ? fileEndsWith.toLowerCase() : null;
    }
}
