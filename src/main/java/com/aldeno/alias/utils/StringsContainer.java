/*
 * Asset type that StringsContainerLoader produces from the handle of the loaded file.
 */
package com.aldeno.alias.utils;

import com.badlogic.gdx.files.FileHandle;

public class StringsContainer {
	public StringsContainer(FileHandle fileHandle) {
		
	}
}
