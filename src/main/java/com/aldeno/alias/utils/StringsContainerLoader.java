/*
 * Asynchronous libgdx AssetManager loader for StringsContainer assets. loadAsync builds the
 * container from the resolved file on the loader thread and keeps it in _container. loadSync,
 * which the manager calls afterwards, returns the container and clears the field.
 */
package com.aldeno.alias.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class StringsContainerLoader extends AsynchronousAssetLoader<StringsContainer, StringsContainerLoader.StringsContainerLoaderParameter> {
	/**
	 * Carries the container from loadAsync to the following loadSync call.
	 */
	private StringsContainer _container;
	
	public StringsContainerLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, StringsContainerLoaderParameter parameter) {
		// Returning null tells the AssetManager that this asset has no dependencies.
		return null;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, StringsContainerLoaderParameter parameter) {
		_container = new StringsContainer(file);
	}

	@Override
	public StringsContainer loadSync(AssetManager manager, String fileName, FileHandle file, StringsContainerLoaderParameter parameter) {
		StringsContainer container = _container;
        // Clearing the field means the loader holds no reference once the container has been
        // handed over.
        _container = null;
        return container;
	}
	
	/**
	 * Adds no options; it exists to fill the loader's parameter type.
	 */
	static public class StringsContainerLoaderParameter extends AssetLoaderParameters<StringsContainer> {}
}
