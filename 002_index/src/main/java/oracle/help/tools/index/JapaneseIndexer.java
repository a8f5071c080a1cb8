/*
 * Sorts words from Japanese text by script before they reach the index. Words starting with
 * hiragana are dropped, katakana words are kept whole, kanji words are indexed by every prefix,
 * and mixed words are cut where Latin-1 and wider characters meet. A katakana word is held in
 * _word between calls, so a following prolonged sound mark (U+30FC) can join it to the next word.
 */
package oracle.help.tools.index;

import java.util.Locale;

public class JapaneseIndexer extends Indexer
{
	private String _word = null;
	private boolean _useWord = false;

	public JapaneseIndexer()
	{
		super();
		setLocale(Locale.JAPANESE);
	}

	protected void processWord(String word)
	{
		int firstChar = word.charAt(0);
		// A lone U+30FC after a held katakana word is appended to it, and _useWord makes the next
		// call decide what to do with the joined text.
		if((firstChar == 0x30fc) && (word.length() == 1) && (_word != null))
		{
			_word = _word+word;
			_useWord = true;
			System.out.println("Length character: reindexing "+_word);
			return;
		}

		if(_useWord)
		{
			_useWord = false;
			String localWord = _word;
			_word = null;

			// If this word is katakana, the joined text is prefixed to it, e.g. held "ア", then
			// "ー", then "イ" gives "アーイ"; otherwise the joined text is processed on its own first.
			if((firstChar >= 0x30a0) && (firstChar <= 0x30ff))
			{
				word = localWord+word;
				System.out.println("Reindexing word "+word);
			}
			else
			{
				System.out.println("Sending "+localWord+" back");
				processWord(localWord);
			}
		}

		_word = null;
		_useWord = false;

		if((firstChar >= 0x3040) && (firstChar <= 0x309f))
		{
			System.out.println("Hiragana : ignoring "+word);
			return;
		}
		if((firstChar >= 0x30a0) && (firstChar <= 0x30ff))
		{
			System.out.println("katakana : "+word);

			_word = word;

			// A single katakana character is held in _word but not indexed here.
			if(word.length() < 2)
			{
				return;
			}

			int index = 0;
			for(int i=0; i<word.length(); i++)
			{
				int ch = word.charAt(i);
				if(ch < 0x00ff)
				{
					index = i;
					break;
				}
			}

			// index stays 0 when no character below U+00FF is found; position 0 itself cannot
			// match, since it holds katakana.
			if(index == 0)
			{
				addWordToIndex(word);
			}
			else
			{
				_word = null;
				addWordToIndex(word.substring(0, index));
				addWordToIndex(word.substring(index));
			}
			return;
		}
		if((firstChar >= 0x4e00) && (firstChar <= 0x9fff))
		{
			System.out.println("Kanji : "+word);

			// Three kanji give three entries: the first one, the first two, then all three.
			for(int i=0; i<word.length(); i++)
			{
				addWordToIndex(word.substring(0, i+1));
			}
			return;
		}

		int index = 0;
		for(int i=0; i<word.length(); i++)
		{
			int ch = word.charAt(i);
			if(ch > 0x00ff)
			{
				index = i;
				break;
			}
		}

		// Example: "abcア" sends "abc" to the base indexer and "ア" back through this method.
		if(index == 0)
		{
			super.processWord(word);
		}
		else
		{
			super.processWord(word.substring(0, index));
			processWord(word.substring(index));
		}
		return;
	}

	public static void main(String[] args)
	{
		if(args.length < 2 || (args[0].startsWith("-e=") && args.length < 3))
		{
			System.out.println("Usage : JapaneseIndexer [-e=<encoding>] <dir-name> <index file>");
			System.out.println("Ex    : JapaneseIndexer /foo/doc foo.idx");
			System.out.println("Ex    : JapaneseIndexer -e=SJIS /foo/doc foo.idx");
			System.exit(0);
		}

		JapaneseIndexer indexer = new JapaneseIndexer();
		long tm = System.currentTimeMillis();
		if(args[0].startsWith("-e="))
		{
			indexer.setEncoding(args[0].substring(3));
			indexer.indexDirectory(args[1]);
			indexer.writeToFile(args[2]);
		}
		else
		{
			indexer.indexDirectory(args[0]);
			indexer.writeToFile(args[1]);
		}
		System.out.println("indexed in "+(System.currentTimeMillis()-tm)+"msecs");
	}
}
