/*
 * One manifest entry: a file or folder, its reversion stamp and children.
 */
package com.pingan.pinganwifi.util.flolderSynchronizer;

import java.util.ArrayList;

public class FileItem {

	public boolean isFolder;

	public int reversion;

	public String fileName;

	public ArrayList<FileItem> children;

}
