/*
 * Tests JapaneseIndexer in three ways: end to end through main on a temporary folder, its word
 * rules by capturing what processWord hands to addWordToIndex, and BinaryTree's handling of
 * duplicates and order.
 */
package oracle.help.tools.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JapaneseIndexerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void indexesFolderOfJapaneseAndLatinPages() throws Exception
	{
		File dir = tmp.newFolder("help");
		Files.write(new File(dir, "a.html").toPath(),
			"<html><body><p>Hello World テスト 日本 です</p></body></html>".getBytes(StandardCharsets.UTF_8));
		new File(dir, "sub").mkdir();
		Files.write(new File(dir, "sub/b.htm").toPath(),
			"<HTML><BODY>World</BODY></HTML>".getBytes(StandardCharsets.UTF_8));
		File idx = new File(tmp.getRoot(), "help.idx");

		// Options come before the folder to index and the index file to write.
		JapaneseIndexer.main(new String[] {"-e=UTF8", dir.getPath(), idx.getPath()});

		List<String> lines = Files.readAllLines(idx.toPath(), StandardCharsets.UTF_8);
		assertTrue(lines.contains("hello\ta.html"));
		// Each word is lower-cased and its files are sorted, with paths relative to the folder and
		// joined by '/'. The upper-case tags of b.htm are stripped as markup.
		assertTrue(lines.contains("world\ta.html\tsub/b.htm"));
		assertTrue(lines.contains("テスト\ta.html"));
		assertTrue(lines.contains("日本\ta.html"));
		// Hiragana never reaches the index, so no line may begin with it.
		for (String line : lines)
			assertFalse(line, line.startsWith("です"));
	}

	private static List<String> wordsOf(String... words)
	{
		final List<String> indexed = new ArrayList<String>();
		JapaneseIndexer indexer = new JapaneseIndexer()
		{
			// Records words in call order, repeats included, instead of storing them in a tree.
			protected void addWordToIndex(String word)
			{
				indexed.add(word);
			}
		};
		for (String word : words)
			indexer.processWord(word);
		return indexed;
	}

	@Test
	public void wordRules()
	{
		// hiragana dropped
		assertEquals(new ArrayList<String>(), wordsOf("です"));
		// kanji: every prefix
		assertEquals(List.of("日", "日本", "日本語"), wordsOf("日本語"));
		// katakana split at the first Latin-1 character
		assertEquals(List.of("テスト", "abc"), wordsOf("テストabc"));
		// a lone katakana character is held, not indexed
		assertEquals(new ArrayList<String>(), wordsOf("テ"));
		// a lone U+30FC joins the held katakana word, which is indexed again with the next word
		assertEquals(List.of("コンピュータ", "コンピューター", "x"), wordsOf("コンピュータ", "ー", "x"));
		// Latin prefix to the base indexer (lower-cased), the rest back through the rules
		assertEquals(List.of("abc", "日", "日本"), wordsOf("ABC日本"));
	}

	@Test
	public void duplicateIsNotCounted()
	{
		BinaryTree tree = new BinaryTree();
		for (String word : new String[] {"b", "a", "b", "c", "a"})
		{
			final String w = word;
			tree.insertElement(new BinaryTreeElement()
			{
				public int compareTo(BinaryTreeElement other)
				{
					// toString returns w, so two elements compare by their strings.
					return w.compareTo(other.toString());
				}

				public void print()
				{
				}

				public String toString()
				{
					return w;
				}
			});
		}
		// Five inserts of three distinct strings must leave three nodes.
		assertEquals(3, tree.nodeCount());
		List<String> order = new ArrayList<String>();
		// The enumerator yields the elements in sorted order.
		for (Enumeration e = tree.getTreeEnumerator(); e.hasMoreElements();)
			order.add(e.nextElement().toString());
		assertEquals(List.of("a", "b", "c"), order);
	}
}
