/*
 * Command-line tool that walks a directory tree and gives each file ending in htm or html a
 * topic-id META tag right after its HTML tag. main checks the argument and calls doInsertion,
 * which gathers the files through _generateFileList and reads each one line by line. A file that
 * already has a topic-id META is left as it is. Otherwise the tag is inserted with an ID that
 * _generateTopicID derives from the file name; if the file holds an ohjtopic or ohjnewtopic
 * marker, the marker is stripped and its ID replaces the derived one. _executeBackupPolicy renames
 * the original to a .BAK file before the new text is written.
 */
package oracle.help.wizard;

import com.stevesoft.pat.Key;
import com.stevesoft.pat.Regex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 *  Script that inserts the Topic ID tag into all the
 *  HTML files in a directory tree.    
 *
 */

public class MetaInserter
{

  public MetaInserter()
  {

    Key.registeredTo("cobalamin.taurine", 0x12345601);

  }

  /**
   * Exits with status 1 when no argument is given or the path is not an existing directory, and
   * with status 0 after processing.
   */
  public static void main(String[] args) 
  {

    if (args.length < 1) 
    {

      System.out.println("usage: java oracle.help.wizard.MetaInserter [full path to directory]");
      System.exit(1);

    }

    String directoryName = args[0];
    
    File directory = null;
    try
    {

      directory = new File(directoryName);
      if ((!directory.exists()) || (!directory.isDirectory()))
      {

        throw new Exception("Parameter passed to MetaInserter must be a valid, existing directory");

      }

    }
    catch (Exception e)
    {

      System.err.println("MetaInserter Error: " + e.getMessage());
      System.exit(1);

    }

    MetaInserter metaInserter = new MetaInserter();
    metaInserter.doInsertion(directory);

    System.exit(0);

  }

  /**
   * The search patterns are built once and reused for every file; only the replacers that embed a
   * topic ID are built per file.
   */
  public void doInsertion(File directory)
  {

    // Matches an existing topic-id META tag in any letter case, with optional spaces; the ID is
    // captured in group 3.
    Regex findMapMeta = new Regex("(?i)\\<META( *)name=\"topic-id\"( *)content=\"(.*?)\"( *)>");
    findMapMeta.optimize();

    Regex findHTML = new Regex("(?i)<( *)HTML( *)>");
    findHTML.optimize();

    Regex findOldGrifterTag = new Regex("(?i)ohjtopic=(.*?)=endtopic");
    findOldGrifterTag.optimize();
    Regex replaceOldGrifterTag = new Regex("(?i)ohjtopic=(.*?)=endtopic", "");
    replaceOldGrifterTag.optimize();

    Regex findNewerGrifterTagWithH1 = new Regex("(?i)<h1>ohjnewtopic=(.*?)=endtopic</h1>");
    findNewerGrifterTagWithH1.optimize();
    Regex replaceNewerGrifterTagWithH1 = new Regex("(?i)<h1>ohjnewtopic=(.*?)=endtopic</h1>", "");
    replaceNewerGrifterTagWithH1.optimize();

    Regex findNewerGrifterTag = new Regex("(?i)ohjnewtopic=(.*?)=endtopic");
    findNewerGrifterTag.optimize();
    Regex replaceNewerGrifterTag = new Regex("(?i)ohjnewtopic=(.*?)=endtopic", "");
    replaceNewerGrifterTag.optimize();

    File aFile;
    BufferedReader buff;
    StringBuffer modifiedFile;
    String topicID;
    String metaInsert;  
    String aLine;
    String existingTopicID;
    String newFileString;
    Regex replacer;
    boolean modificationNeeded;

    Vector fileList = new Vector();

    _generateFileList(fileList, directory, true);

    System.out.println("Examining files.....");

    // Per-file state is reset at the top of each pass, so a topic ID or a failed read from the
    // previous file does not carry over.
    for (int fileIter = 0; fileIter < fileList.size(); fileIter ++)
    {

      aFile = (File) fileList.elementAt(fileIter);
      buff = null;
      modifiedFile = null;

      existingTopicID = null;
      modificationNeeded = true;

      String newMetaTag;
      Regex existingTopicReplacer;

      try
      {

        buff = new BufferedReader(new FileReader(aFile));
        modifiedFile = new StringBuffer();

        //  While there are lines left and a modification appears necessary
        //
        aLine = buff.readLine();

        // Reading stops at the first line that holds a topic-id META; the partly built buffer is
        // then dropped because modificationNeeded is false, so that file is not rewritten. A file
        // without such a tag is read to the end and rewritten, even if it has no HTML tag.
        while ((aLine != null) && (modificationNeeded))
        {

          findMapMeta.search(aLine);
          if (findMapMeta.didMatch())
          {

            modificationNeeded = false;

          }

          if (modificationNeeded)
          {

            //  See if the line has the HTML tag
            //
            findHTML.search(aLine);
            if (findHTML.didMatch())
            {

              //  The HTML tag is on this line, case does not matter
              //
              topicID = _generateTopicID(aFile);

              // Each HTML tag on the line is replaced by an HTML tag plus a new line holding the
              // META tag; for intro.htm, the line <html> becomes <HTML> followed by <META
              // name="topic-id" content="intro">.
              metaInsert =
                "<HTML>\n" +
                "<META name=\"topic-id\" content=\"" + topicID + "\">\n";

              replacer = new Regex("(?i)<( *)HTML( *)>", metaInsert);
              aLine = replacer.replaceAll(aLine);

            }

            //  Check to see if it has the old Grifter tags
            //
            if (existingTopicID == null)
            {

              findOldGrifterTag.search(aLine);

              if (findOldGrifterTag.didMatch())
              {

                //  Found the old Grifter tag, preserve the ID
                //
                existingTopicID = findOldGrifterTag.stringMatched(1);

                //  Strip it out
                //
                aLine = replaceOldGrifterTag.replaceAll(aLine);

              }

              //  Check to see if it has the more recent Grifter tags; however first check to see if the Grifter
              //  tag is in an H1 tag
              //
              findNewerGrifterTagWithH1.search(aLine);

              if (findNewerGrifterTagWithH1.didMatch())
              { 

                //  Found the newer Grifter tag, preserve the ID
                //
                existingTopicID = findNewerGrifterTagWithH1.stringMatched(1);

                //  Strip it out
                //
                aLine = replaceNewerGrifterTagWithH1.replaceAll(aLine);

              }

              // The plain ohjnewtopic pattern runs after the h1 form, so a marker wrapped in h1
              // tags has already been removed together with its tags, and only unwrapped markers
              // remain for this step.
              findNewerGrifterTag.search(aLine);

              if (findNewerGrifterTag.didMatch())
              { 

                //  Found the newer Grifter tag, preserve the ID
                //
                existingTopicID = findNewerGrifterTag.stringMatched(1);

                //  Strip it out
                //
                aLine = replaceNewerGrifterTag.replaceAll(aLine);

              }

            }

          }

          // readLine drops line terminators, so every line is rewritten ending with \n.
          modifiedFile.append(aLine + "\n");
          aLine = buff.readLine();

        }  // while ((aLine != null) && (modificationNeeded))

      }
      catch (Exception e)
      {

        System.err.println(e);

        //  Never write back a file that could not be read completely
        //
        modificationNeeded = false;

      }
      finally
      {

        try
        {

          if (buff != null)
          {

            buff.close();

          }

        }
        catch (Exception e)
        {
        }

      }

      if (modificationNeeded)
      {

        System.out.println("Inserting tag in " + aFile.getName());

        //  Dump the file to disk
        //
        newFileString = modifiedFile.toString();

        // A preserved marker ID replaces the content of every topic-id META in the new text,
        // including the one just built from the file name; an empty ID is ignored.
        if ((existingTopicID != null) && (existingTopicID.length() > 0))
        {

          newMetaTag = "<META name=\"topic-id\" content=\"" + existingTopicID + "\">";

          existingTopicReplacer = new Regex("(?i)\\<META( *)name=\"topic-id\"( *)content=\"(.*?)\"( *)>", newMetaTag);
          newFileString = existingTopicReplacer.replaceAll(newFileString);

        }

        PrintWriter writer;

        try
        {

          // The original is renamed with .BAK appended, and the new text is written to the
          // original path.
          File convertedFile = _executeBackupPolicy(aFile);

          writer = new PrintWriter(new BufferedWriter(new FileWriter(convertedFile)));
          writer.print(newFileString);  
          writer.close(); 

        }
        catch (Exception e)
        {

          // A write failure is reported, and the loop moves on to the next file.
          System.err.println(e);

        }

      }

    }  // for files

  }

  /**
   * Recursively appends files whose lower-cased names end in htm or html to fileList, in directory
   * listing order; subdirectories are descended into only when recurse is true. A directory that
   * cannot be listed adds nothing.
   */
  private void _generateFileList(Vector fileList, File directory, boolean recurse)
  {

    if ((directory.exists()) && (directory.isDirectory()))
    {

      String currList[] = directory.list();

      if (currList != null)
      {

        for (int i = 0; i < currList.length; i ++)
        {

          String filename = currList[i];

          if (filename != null)
          {

            try
            {

              File aFile = new File(directory, filename);

              if (aFile.isDirectory())
              {

                if (recurse)
                {

                  _generateFileList(fileList, aFile, recurse);

                }

              }
              else
              {

                if ((filename.toLowerCase().endsWith("htm")) || (filename.toLowerCase().endsWith("html")))
                {

                  fileList.addElement(aFile);

                }

              }

            }
            catch (Exception e)
            {

              System.out.println(e);

            }

          } // if (filename != null)

        } // for

      } // if (currList != null)

    } // if ((directory.exists()) && (directory.isDirectory()))

  }

  /**
   * Returns a File for the original absolute path; renaming the existing file to that path plus
   * .BAK leaves the path free for the new content.
   */
  private File _executeBackupPolicy(File file) 
  {

    File returnFile = file;
    String originalFileName = file.getAbsolutePath();

    if (file.exists()) 
    {

      File backupFile = new File(originalFileName + ".BAK");
      file.renameTo(backupFile);

      returnFile = new File(originalFileName);

    }

    return returnFile;

  }

  /**
   * Lower-cases the name, turns spaces into underscores and removes the extension: My Page.HTML
   * becomes my page.html, then my_page.html, then my_page once its last five characters are cut.
   * Names not ending in .htm lose five characters, which fits .html.
   */
  private String _generateTopicID(File aFile)
  {

    String fileName = aFile.getName();
    fileName = fileName.toLowerCase();
    fileName = fileName.replace(' ', '_');

    if (fileName.endsWith(".htm"))
    {

      fileName = fileName.substring(0, fileName.length() - 4);

    }
    else if (fileName.endsWith(".HTM"))
    {

      fileName = fileName.substring(0, fileName.length() - 4);

    }
    else
    {

      fileName = fileName.substring(0, fileName.length() - 5);

    }

    return fileName;

  }

}
