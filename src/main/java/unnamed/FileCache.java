/*
 * Builds file-browser listings and keeps counts of matching items for each directory in
 * countCache, keyed by absolute path. In listFiles, a filtered listing whose cache looks empty
 * first walks the whole tree from rootPath to refill it. After that, each readable child of dir
 * that is not a dot-name becomes a subdirectory entry or a file entry. countItems either returns a
 * stored count or recurses and stores one. The count field is reset by recount and read by
 * needsRecount.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class FileCache implements Serializable
{
	public String rootPath;
	public ConcurrentHashMap<String, Integer> countCache;

	/**
	 * Counts the qualifying subdirectories found since the last recount; while it is zero, every
	 * filtered listing walks the tree again.
	 */
	private int count;

	public FileCache()
	{
		this("/");
	}

	public FileCache(String rootPath)
	{
		this.rootPath = rootPath;
		this.countCache = new ConcurrentHashMap<String, Integer>();
	}

	public ArrayList<FileListEntry> listFiles(File dir, HashSet<String> includedExtensions,
			HashSet<String> excludedDirectories, Boolean showHidden)
	{
		ArrayList<FileListEntry> result = new ArrayList<FileListEntry>();

		if (needsRecount(dir, includedExtensions, showHidden))
			recount(showHidden, includedExtensions, excludedDirectories);

		// list() gives null for a directory that is unreadable or missing; the result is then
		// empty, without even the parent entry.
		String[] fileNames = dir.list();
		if (fileNames != null)
		{
			for (String fileName : fileNames)
			{
				File fileObj = new File(dir, fileName);
	
				if (isExcluded(fileObj, fileName, excludedDirectories) || !fileObj.exists() || !fileObj.canRead())
					continue;
	
				Date date = new Date(fileObj.lastModified());
	
				if (fileObj.isDirectory())
				{
					int itemCount;
	
					// Without a filter, a directory's figure is its number of non-dot names; with
					// a filter, it is a stored or recursive count of matching items.
					if (includedExtensions == null)
						itemCount = countVisibleEntries(fileObj);
					else
						itemCount = countItems(fileObj, showHidden, includedExtensions, excludedDirectories, false);
	
					// When hidden files are off, a directory whose figure is zero is left out.
					if (showHidden || (itemCount > 0))
						result.add(new SubdirectoryEntry(fileName, date, itemCount));
				}
				else
				{
					if ((includedExtensions == null) || hasAllowedExtension(fileName, includedExtensions))
					{
						long size = FileUtils.getFileSize(dir, fileName);
						result.add(new RegularFileEntry(fileName, size, date));
					}
				}
			}
	
			// Exact string comparison, so the parent entry is added everywhere except at rootPath
			// itself.
			if (!isRootPath(dir.getAbsolutePath()))
				result.add(0, new ParentDirectoryEntry());
		}

		return result;
	}
	private boolean isExcluded(File fileObj, String fileName, HashSet<String> excludedDirectories)
	{
		// Dot-names are always skipped, so showHidden never brings them into a listing; only
		// directories are checked against excludedDirectories, by absolute path.
		return (fileName.charAt(0) == '.') ||
				(fileObj.isDirectory() && excludedDirectories.contains(fileObj.getAbsolutePath()));
	}

	private void recount(boolean showHidden, HashSet<String> includedExtensions, HashSet<String> excludedDirectories)
	{
		// Walks from rootPath with useCache true, which recomputes and stores the count of every
		// directory it reaches.
		count = 0;
		countItems(new File(rootPath), showHidden, includedExtensions, excludedDirectories, true);
	}

	public void clearCache()
	{
		countCache.clear();
		Log.i("Video Toolbox", "Cache cleared. Empty? " + countCache.isEmpty());
	}

	public int countVisibleEntries(File dir)
	{
		int result = 0;
		String[] fileList = dir.list();

		if (fileList == null)
			return 0;
		
		for (String fileName : fileList)
		{
			// Counts files and directories alike, with no extension check.
			if (fileName.charAt(0) != '.')
				result++;
		}

		return result;
	}

	public int countItems(File dir, boolean showHidden, HashSet<String> includedExtensions,
			HashSet<String> excludedDirectories, boolean useCache)
	{
		int result = 0;
		String absolutePath = dir.getAbsolutePath();

		// useCache false returns a stored value when there is one; true always walks the directory
		// and overwrites the stored count.
		if (!useCache && countCache.containsKey(absolutePath))
		{
			result = countCache.get(absolutePath);
		}
		else
		{
			String[] fileList = dir.list();

			if (fileList == null)
				return 0;
			
			for (String fileName : fileList)
			{			
				File fileObj = new File(dir, fileName);
	
				if (isExcluded(fileObj, fileName, excludedDirectories))
					continue;
	
				// Example with filter {mp4}: a/ holds x.txt and b/, and b/ holds y.mp4; b counts
				// 1, so a counts 1 for b, and x.txt adds nothing.
				if (!fileName.equals("") && fileObj.isDirectory())
				{
					if (showHidden || (countItems(fileObj, showHidden, includedExtensions, 
							excludedDirectories, useCache) > 0))
					{
						result++;
						count++;
					}
				}
				else
				{
					if (hasAllowedExtension(fileName, includedExtensions))
						result++;
				}
			}
			// Zero results are stored too, so later listings reuse them.
			countCache.put(absolutePath, result);
		}

		return result;
	}

	public static boolean hasAllowedExtension(String fileName, HashSet<String> includedExtensions)
	{
		String extension = FileNameUtils.getExtension(fileName);
		// A name with no dot, or with only a leading dot, never matches; the extension is
		// lowercased, so the set must hold lowercase entries.
		return (extension == null) ? false : includedExtensions.contains(extension.toLowerCase());
	}

	public boolean isRootPath(String dirPath)
	{
		return rootPath.equals(dirPath);
	}
	public boolean isUnderRoot(String dirPath)
	{
		// A raw prefix test: with rootPath "/", every existing absolute path passes.
		return new File(dirPath).exists() && (dirPath.indexOf(rootPath) == 0);
	}

	public boolean needsRecount(File dir, HashSet<String> includedExtensions, Boolean showHidden)
	{
		// Unfiltered listings never recount; filtered ones recount when the cache is empty or
		// count is zero.
		return usesExtensionFilter(includedExtensions, showHidden) && (countCache.isEmpty() || (count == 0));
	}

	public boolean usesExtensionFilter(HashSet<String> includedExtensions, Boolean showHidden)
	{
		// True only when hidden files are off and a set of extensions is given; showHidden must
		// not be null, because it is unboxed.
		return (!showHidden && includedExtensions != null);
	}
}
