/*
 * Shows a full-screen dialog that lists the current directory's readable subdirectories and
 * matching files, lets the user walk the tree, and reports the file they pick. The constructor
 * builds the dialog and list, wires the click handler and lists the external storage root. A tap
 * on a directory or on ".." calls refresh to re-list the view. A tap on a file notifies the
 * listener and closes the dialog. _currentPath is shared by refresh and getChosenFile, so a tapped
 * name is always resolved against the directory that is on screen.
 */
package com.aldeno.alias.android.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class FileChooser {
	public interface FileSelectedListener{
		void fileSelected(File file);
	}
	private static final String PARENT_DIR = "..";
	private Dialog _dialog;
	private ListView _list;
	private final Activity _activity;
	/**
	 * Lower-case suffix that files must end with to be listed; null turns filtering off.
	 */
	private String _extension=".txt";
	private File _currentPath;

	private FileSelectedListener _fileListener;

	public FileChooser(Activity activity){
		this._activity = activity;
		_dialog = new Dialog(activity);
		_list = new ListView(activity);
		_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> a, View v, int which, long id){
				// Items are plain names, so the name is turned back into a File relative to the
				// directory shown.
				String fileChosen = (String) _list.getItemAtPosition(which);
				File chosenFile = getChosenFile(fileChosen);
				if (chosenFile.isDirectory()){
					refresh(chosenFile);
				}
				else
				{
					if (_fileListener!=null)
					{
						_fileListener.fileSelected(chosenFile);
					}
					// The dialog closes after a file is chosen, even when no listener is set.
					_dialog.dismiss();
				}
			}
		});
		_dialog.setContentView(_list);
		_dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		// This first listing runs before setExtension can be called, so the root view is always
		// filtered by ".txt"; a new extension shows only after the next navigation.
		refresh(Environment.getExternalStorageDirectory());
	}
	public void showDialog(){
		_dialog.show();
	}
	private void refresh(File path){
		this._currentPath = path;
		if (path.exists()){
			File[] dirs = path.listFiles(new FileFilter(){
				@Override
				public boolean accept(File file){
					return (file.isDirectory()&&file.canRead());
				}
			});
			File[] files = path.listFiles(new FileFilter(){
				@Override
				public boolean accept(File file){
					if (!file.isDirectory()){
						if (!file.canRead()){
							return false;
						}
						else if (_extension == null){//no extension filtering
							return true;
						}
						else{
							// Both sides are lower case (setExtension lowercases too), so ".txt"
							// matches "Notes.TXT".
							return file.getName().toLowerCase().endsWith(_extension);
						}
					}
					else{
						return false;
					}
				}
			});
			// listFiles returns null when the directory can't be listed
			if (dirs == null) dirs = new File[0];
			if (files == null) files = new File[0];
			ArrayList<String> fileList = new ArrayList<String>();
			// The parent entry is left out at the filesystem root, where getParentFile is null.
			if (path.getParentFile()!=null)
			{
				fileList.add(PARENT_DIR);
			}
			// Directories come first, then files, and each group is sorted by File's natural
			// pathname order.
			Arrays.sort(dirs);
			Arrays.sort(files);
			for (File dir:dirs){
				fileList.add(dir.getName());
			}
			for (File file:files){
				fileList.add(file.getName());
			}

			_dialog.setTitle(_currentPath.getPath());
			ArrayAdapter<String> directoryList = new ArrayAdapter<String>(_activity,
		    		android.R.layout.simple_list_item_1,fileList.toArray(new String[fileList.size()])) {
		    	
		    	@Override
		    		public View getView(int pos, View view, ViewGroup parent) {
		    			view = super.getView(pos, view, parent);
		    			((TextView) view).setSingleLine(true);
		    			return view;
		    		}
		    	   };
			_list.setAdapter(directoryList);
		}
	}
	private File getChosenFile(String fileChosen){
		if (fileChosen.equals(PARENT_DIR)){
			return _currentPath.getParentFile();
		}
		else{
			return new File(_currentPath, fileChosen);
		}
	}

	public void setExtension(String extension){
		// Lowercased so matching is case-insensitive, e.g. ".PDF" becomes ".pdf" and matches
		// "Doc.Pdf".
		this._extension = extension==null?null:extension.toLowerCase();
	}

	/**
	 * Returns this so it can be chained after the constructor.
	 */
	public FileChooser setFileListener(FileSelectedListener fileListener)
	{
		this._fileListener = fileListener;
		return this;
	}
}
