package oracle.help.tools.index;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.BreakIterator;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Builds the full-text search index of a folder of HTML help files: the text of each file is
 * broken into words with the locale's word breaker, each word goes through processWord, and the
 * words are kept with the files they occur in. writeToFile writes one line per word, in sorted
 * order: the word, then a tab before each file (a path relative to the indexed folder).
 */
public class Indexer
{
	private Locale _locale = Locale.getDefault();
	private String _encoding;
	private boolean _numbersNeeded;
	private boolean _caseSensitive;
	private File _tempFile;
	private String _currentFile;
	private BinaryTree _words = new BinaryTree();

	public Indexer()
	{
	}

	public void setLocale(Locale locale)
	{
		_locale = locale;
	}

	/** The encoding the help files are read in; null means the platform default. */
	public void setEncoding(String encoding)
	{
		_encoding = encoding;
	}

	public void setNumbersNeeded(boolean numbersNeeded)
	{
		_numbersNeeded = numbersNeeded;
	}

	public void setCaseSensitive(boolean caseSensitive)
	{
		_caseSensitive = caseSensitive;
	}

	/** writeToFile writes the index here first and then moves it to its place. */
	public void setTempFile(String path) throws IOException
	{
		_tempFile = new File(path);
		_tempFile.createNewFile();
	}

	public void indexDirectory(String dir)
	{
		File root = new File(dir);
		_indexFiles(root, root.getAbsolutePath().length() + 1);
	}

	public void writeToFile(String path)
	{
		File target = new File(path);
		File out = (_tempFile != null) ? _tempFile : target;
		try
		{
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(out), "UTF-8"));
			Enumeration words = _words.getTreeEnumerator();
			while (words != null && words.hasMoreElements())
			{
				WordEntry entry = (WordEntry)words.nextElement();
				writer.print(entry._word);
				for (String file : entry._files)
					writer.print("\t" + file);
				writer.println();
			}
			writer.close();
			if (out != target)
			{
				target.delete();
				if (!out.renameTo(target))
					System.err.println("Indexer : could not move " + out + " to " + target);
			}
		}
		catch (IOException e)
		{
			System.err.println("Indexer : could not write " + path + ": " + e);
		}
	}

	/**
	 * Applies the case and number options to a non-empty word, then indexes it.
	 */
	protected void processWord(String word)
	{
		boolean hasLetter = false;
		for (int i = 0; i < word.length(); i++)
			hasLetter |= Character.isLetter(word.charAt(i));
		if (!hasLetter && !_numbersNeeded)
			return;
		if (!_caseSensitive)
			word = word.toLowerCase(_locale);
		addWordToIndex(word);
	}

	/** Records the word against the file being indexed. */
	protected void addWordToIndex(String word)
	{
		WordEntry entry = new WordEntry(word);
		WordEntry found = (WordEntry)_words.findElement(entry);
		if (found == null)
		{
			_words.insertElement(entry);
			found = entry;
		}
		found._files.add(_currentFile);
	}

	private void _indexFiles(File dir, int rootLength)
	{
		File[] files = dir.listFiles();
		if (files == null)
		{
			System.err.println("Indexer : cannot read directory " + dir);
			return;
		}
		Arrays.sort(files);
		for (File file : files)
		{
			String name = file.getName().toLowerCase();
			if (file.isDirectory())
				_indexFiles(file, rootLength);
			else if (name.endsWith(".htm") || name.endsWith(".html"))
			{
				_currentFile = file.getAbsolutePath().substring(rootLength).replace(File.separatorChar, '/');
				try
				{
					_indexText(_readText(file));
				}
				catch (IOException e)
				{
					System.err.println("Indexer : cannot read " + file + ": " + e);
				}
			}
		}
	}

	private String _readText(File file) throws IOException
	{
		InputStreamReader in = (_encoding == null) ? new InputStreamReader(new FileInputStream(file))
		                                           : new InputStreamReader(new FileInputStream(file), _encoding);
		BufferedReader reader = new BufferedReader(in);
		StringBuilder text = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null)
			text.append(line).append('\n');
		reader.close();
		// markup and entities are not words
		return text.toString().replaceAll("(?is)<(script|style)[^>]*>.*?</\\1\\s*>", " ")
		                      .replaceAll("<[^>]*>", " ").replaceAll("&#?\\w+;", " ");
	}

	private void _indexText(String text)
	{
		BreakIterator breaker = BreakIterator.getWordInstance(_locale);
		breaker.setText(text);
		int start = breaker.first();
		for (int end = breaker.next(); end != BreakIterator.DONE; start = end, end = breaker.next())
		{
			String word = text.substring(start, end);
			for (int i = 0; i < word.length(); i++)
			{
				if (Character.isLetterOrDigit(word.charAt(i)))
				{
					processWord(word);
					break;
				}
			}
		}
	}

	private static class WordEntry implements BinaryTreeElement
	{
		String _word;
		TreeSet<String> _files = new TreeSet<String>();

		WordEntry(String word)
		{
			_word = word;
		}

		public int compareTo(BinaryTreeElement other)
		{
			return _word.compareTo(((WordEntry)other)._word);
		}

		public void print()
		{
			System.out.println(_word + " " + _files);
		}
	}
}
