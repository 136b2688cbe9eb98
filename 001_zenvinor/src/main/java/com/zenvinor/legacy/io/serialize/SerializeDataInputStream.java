/*
 * Reads a binary course format in which each object is written as a presence flag, a one-byte
 * class code, and then the fields that the object's own readFrom consumes from this same stream.
 * readObject turns the code into an empty instance through createObject, either by direct
 * construction or by loading a named class reflectively. It then hands the stream to that
 * instance, so nested objects recurse back through readObject. Strings and arrays follow the same
 * flag or length-prefix convention. Array reads grow their buffers in steps, so the declared
 * length alone does not decide how much memory is allocated before data arrives.
 */
package com.zenvinor.legacy.io.serialize;

import com.zenvinor.legacy.io.course.Page;
import com.zenvinor.legacy.io.course.PageItem;
import com.zenvinor.legacy.io.course.Topic;
import com.zenvinor.legacy.io.course.Lesson;
import com.zenvinor.legacy.io.course.ItemBehavior2;
import com.zenvinor.legacy.io.course.Course;
import com.zenvinor.legacy.io.BinaryCourseAsset;
import com.zenvinor.legacy.io.ValueCourseAsset;
import com.zenvinor.legacy.io.StreamedAudioTrack;
import com.zenvinor.shared.util.Settings;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

public class SerializeDataInputStream extends DataInputStream
{
	//Please add the classCode in order
	public final static byte CLASS_CODE_65 = 0x41;
	public final static byte CLASS_CODE_64 = 0x40;
	public final static byte CLASS_CODE_63 = 0x3f;
	public final static byte CLASS_CODE_62 = 0x3e;
	public final static byte CLASS_CODE_61 = 0x3d;
	public final static byte CLASS_CODE_60 = 0x3c;
	public final static byte REFLECTIVE_PAGE2_CODE = 0x3b;
	public final static byte REFLECTIVE_PAGE1_CODE = 0x3a;
	public final static byte CLASS_CODE_57 = 0x39;
	public final static byte CLASS_CODE_56 = 0x38;
	public final static byte PARALLEL_SUMMARY_PAGE_CODE = 0x37;
	public final static byte ATTRIBUTE_SUMMARY_PAGE_CODE = 0x36;
	public final static byte ATTRIBUTE_BRANCH_PAGE_CODE = 0x35;
	public final static byte CLASS_CODE_52 = 0x34;
	public final static byte QUADRANT_BRANCH_PAGE_CODE = 0x33;
	public final static byte QUADRANT_SUMMARY_PAGE_CODE = 0x32;
	public final static byte SINGLE_PATH_SUMMARY_PAGE_CODE = 0x31;
	public final static byte ROLE_PLAY_SINGLE_BRANCH_PAGE_CODE = 0x30;
	public final static byte MULTI_PATH_SUMMARY_PAGE_CODE = 0x2f;
	public final static byte ROLE_PLAY_BRANCH_PAGE_CODE = 0x2e;
	public final static byte CLASS_CODE_45 = 0x2d;
	public final static byte CLASS_CODE_44 = 0x2c;
	public final static byte CLASS_CODE_43 = 0x2b;
	public final static byte CLASS_CODE_42 = 0x2a;
	public final static byte CLASS_CODE_41 = 0x29;
	public final static byte CLASS_CODE_40 = 0x28;
	public final static byte CLASS_CODE_39 = 0x27;
	public final static byte SHORT_ANSWER_PAGE_CODE = 0x26;
	public final static byte CLASS_CODE_37 = 0x25;
	public final static byte SEQUENCE_PAGE_CODE = 0x24;
	public final static byte CLASS_CODE_35 = 0x23;
	public final static byte CLASS_CODE_34 = 0x22;
	public final static byte RATING_PAGE_CODE = 0x21;
	public final static byte RATING_MULTI_PAGE_CODE = 0x20;
	public final static byte CLASS_CODE_31 = 0x1f;
	public final static byte QUESTION_BUTTON_ITEM_CODE = 0x1e;
	public final static byte CLASS_CODE_29 = 0x1d;
	public final static byte CLASS_CODE_28 = 0x1c;
	public final static byte CLASS_CODE_27 = 0x1b;
	public final static byte CLASS_CODE_26 = 0x1a;
	public final static byte CLASS_CODE_25 = 0x19;
	public final static byte MULTI_CHOICE_PAGE_CODE = 0x18;
	public final static byte MULTI_CHOICE_ITEM_CODE = 0x17;
	public final static byte MATCHING_PAGE_CODE = 0x16;
	public final static byte MATCHING_ITEM_CODE = 0x15;
	public final static byte CLASS_CODE_20 = 0x14;
	public final static byte CLASS_CODE_19 = 0x13;
	public final static byte CLASS_CODE_18 = 0x12;
  public final static byte CLASS_CODE_17 = 0x11;
  public final static byte CLASS_CODE_16 = 0x10;
  public final static byte CLASS_CODE_15 = 0x0f;
	public final static byte CLASS_CODE_14 = 0x0e;
	public final static byte CLASS_CODE_13 = 0x0d;
	public final static byte CHECKLIST_PAGE_CODE = 0x0c;
	public final static byte CASE_STUDY1_PAGE_CODE = 0x0b;
	public final static byte CLASS_CODE_10 = 0x0a;
	public final static byte CLASS_CODE_9 = 0x09;
	public final static byte CLASS_CODE_8 = 0x08;
	public final static byte CLASS_CODE_7 = 0x07;
	public final static byte CLASS_CODE_6 = 0x06;
	public final static byte URL_FILE_ID_CODE = 0x05;
	public final static byte TEXT_FILE_ID_CODE = 0x04;
	public final static byte CLASS_CODE_3 = 0x03;
	public final static byte CLASS_CODE_2 = 0x02;
	public final static byte CLASS_CODE_1 = 0x01;
	/**
	 * createObject rejects zero with its own message, separate from the message for bytes that
	 * have no case.
	 */
	public final static byte INVALID_CODE = 0x00;

	/**
	 * Upper bound on the first buffer an array read allocates; larger counts are reached by
	 * growing the buffer through grownLength.
	 */
	private static final int INITIAL_ARRAY_CAPACITY = 256;

	public SerializeDataInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * Maps a class code to a fresh, unfilled instance. Each code in the switch either constructs
	 * the object directly or names a class to load. Several codes all construct PageItem, so their
	 * data is read by the same readFrom. Zero and any byte without a case throw IOException.
	 */
	protected SerializedObject createObject(byte classCode)
		throws IOException
	{
		SerializedObject o = null;
		String className = null;
		switch (classCode)
		{
		case CLASS_CODE_1:
			o = new StreamedAudioTrack();
			break;
		case CLASS_CODE_2:
			o = new ValueCourseAsset();
			break;
		case CLASS_CODE_3:
			o = new BinaryCourseAsset();
			break;
		case TEXT_FILE_ID_CODE:
			className = "com.zenvinor.legacy.io.TextFileID";
			break;
		case URL_FILE_ID_CODE:
			className = "com.zenvinor.legacy.io.URLFileID";
			break;
		case CLASS_CODE_7:
			className = "com.zenvinor.legacy.io.course.MultiItemPage";
			break;
		case CLASS_CODE_8:
			className = "com.zenvinor.legacy.io.course.TextPageItem";
			break;
		case CLASS_CODE_9:
      o = new PageItem();
			break;
		case CLASS_CODE_10:
      o = new PageItem();
			break;
		case CASE_STUDY1_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.CaseStudy1Page";
			break;
		case CHECKLIST_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.ChecklistPage";
			break;
		case CLASS_CODE_13:
			o = new Course();
			break;
		case CLASS_CODE_14:
      o = new PageItem();
			break;
		case CLASS_CODE_16:
      o = new PageItem();
			break;
		case CLASS_CODE_17:
      o = new PageItem();
			break;
		case CLASS_CODE_18:
      o = new PageItem();
			break;
		case CLASS_CODE_19:
			o = new ItemBehavior2();
			break;
		case CLASS_CODE_20:
			o = new Lesson();
			break;
		case MATCHING_ITEM_CODE:
			className = "com.zenvinor.legacy.io.course.MatchingItem";
			break;
		case MATCHING_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.MatchingPage";
			break;
		case MULTI_CHOICE_ITEM_CODE:
			className = "com.zenvinor.legacy.io.course.MultiChoiceItem";
			break;
		case MULTI_CHOICE_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.MultiChoicePage";
			break;
		case CLASS_CODE_25:
			className = "com.zenvinor.legacy.io.course.FileReference";
			break;
		case CLASS_CODE_26:
      o = new PageItem();
			break;
		case CLASS_CODE_27:
			o = new Page();
			break;
		case CLASS_CODE_28:
      o = new PageItem();
			break;
		case CLASS_CODE_29:
			className = "com.zenvinor.legacy.io.course.VisibilityItem";
			break;
		case QUESTION_BUTTON_ITEM_CODE:
			className = "com.zenvinor.legacy.io.course.QuestionButtonItem";
			break;
		case CLASS_CODE_31:
			className = "com.zenvinor.legacy.io.course.AssessmentItem";
			break;
		case RATING_MULTI_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.RatingMultiPage";
			break;
		case RATING_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.RatingPage";
			break;
		case CLASS_CODE_34:
			className = "com.zenvinor.legacy.io.course.CourseBlock";
			break;
		case CLASS_CODE_35:
			className = "com.zenvinor.legacy.io.course.SequenceItem";
			break;
		case SEQUENCE_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.SequencePage";
			break;
		case CLASS_CODE_37:
			className = "com.zenvinor.legacy.io.course.LabelledButtonItem";
			break;
		case SHORT_ANSWER_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.ShortAnswerPage";
			break;
		case CLASS_CODE_39:
      o = new PageItem();
			break;
		case CLASS_CODE_40:
			o = new Topic();
			break;
		case CLASS_CODE_41:
      o = new PageItem();
			break;
		case ROLE_PLAY_BRANCH_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.RolePlayBranchPage";
			break;
		case MULTI_PATH_SUMMARY_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.MultiPathSummaryPage";
			break;
		case ROLE_PLAY_SINGLE_BRANCH_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.RolePlaySingleBranchPage";
			break;
		case SINGLE_PATH_SUMMARY_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.SinglePathSummaryPage";
			break;
		case QUADRANT_SUMMARY_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.QuadrantSummaryPage";
			break;
		case QUADRANT_BRANCH_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.QuadrantBranchPage";
			break;
		case CLASS_CODE_52:
			className = "com.zenvinor.legacy.io.course.RangeItem";
			break;
		case ATTRIBUTE_BRANCH_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.AttributeBranchPage";
			break;
		case ATTRIBUTE_SUMMARY_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.AttributeSummaryPage";
			break;
		case PARALLEL_SUMMARY_PAGE_CODE:
			className = "com.zenvinor.legacy.io.course.ParallelSummaryPage";
			break;
		case CLASS_CODE_56:
			className = "com.zenvinor.legacy.io.course.TextLinkItem";
			break;
		case CLASS_CODE_57:
			className = "com.zenvinor.legacy.io.course.CaseStudy";
			break;
		case REFLECTIVE_PAGE1_CODE:
			className = "com.zenvinor.legacy.io.course.ReflectivePage1";
			break;
		case REFLECTIVE_PAGE2_CODE:
			className = "com.zenvinor.legacy.io.course.ReflectivePage2";
			break;
		case CLASS_CODE_60:
			className = "com.zenvinor.legacy.io.course.FlaggedItem";
			break;
		case CLASS_CODE_62:
			className = "com.zenvinor.legacy.io.course.LinkItem";
			break;
		case CLASS_CODE_63:
			className = "com.zenvinor.legacy.io.course.TextItem2";
			break;
		case CLASS_CODE_64:
			className = "com.zenvinor.legacy.io.course.SerializedPage";
			break;
    case INVALID_CODE:
			throw new IOException("Invalid class code: " + classCode);
		default:
			throw new IOException("Unknown class code: " + classCode);
		}

		// Named classes are loaded and created through their no-argument constructor. Any failure
		// is printed and leaves the result null, which readObject then turns into an IOException.
		if (className != null)
		{
			try
			{
				o = (SerializedObject) Class.forName(className).newInstance();
			}
			catch (Exception e)
			{
				if (Settings.getInstance().getBoolean("DEBUG"))
				{
					e.printStackTrace();
				}
				System.out.println("ClassStr " + className);
			}
		}
		return o;
	}

	/**
	 * A false flag yields null without reading a code. Otherwise the code picks the instance and
	 * its readFrom reads the remaining bytes, so the stream must be positioned exactly at the
	 * flag.
	 */
	public final Object readObject() throws IOException
	{
		Object result = null;
		if (readBoolean()/*not null*/)
		{
			// Read as a signed byte and matched against the constants above.
			byte classCode = readByte();
			SerializedObject s = createObject(classCode);

			if (s == null)
			{
				System.out.println("Error reading serialized object");
				throw new IOException();
			}
			s.readFrom(this);
			result = s;
		}
		return result;
	}

	/**
	 * Uses the same flag convention for strings. The text is in DataInputStream's readUTF form: a
	 * two-byte length followed by modified UTF-8.
	 */
	public final String readOptionalString() throws IOException
	{
		String result = null;
		if (readBoolean()/*not null*/)
		{
			result = readUTF();
		}
		return result;
	}

	/**
	 * Rejects negative counts read from the stream; zero and positive counts pass through
	 * unchanged.
	 */
	private static int readArrayLength(int count) throws IOException
	{
		if (count < 0)
		{
			throw new IOException("Invalid array length: " + count);
		}
		return count;
	}

	/**
	 * Doubles the buffer but never past count. With a count of 600, the buffer goes 256, then 256
	 * + min(344, 256) = 512, then 512 + min(88, 512) = 600. Callers grow only when i equals
	 * length, which implies length < count, so the result always exceeds length.
	 */
	private static int grownLength(int length, int count)
	{
		return length + Math.min(count - length, length);
	}

	/**
	 * Reads an int count and then that many ints; a count of 0 returns null, not an empty array.
	 * The buffer starts at min(count, 256) and grows as elements arrive. A stream that ends early
	 * fails in readInt with EOFException after allocating only for what was read.
	 */
	public final int[] readIntArray() throws IOException
	{
		int count = readArrayLength(readInt());
		int[] result = null;
		if (count != 0)
		{
			result = new int[Math.min(count, INITIAL_ARRAY_CAPACITY)];
			for (int i = 0; i < count; i++)
			{
				// Growth happens only when the buffer is full, so counts up to 256 need no copy.
				// Because grownLength stops at count, the final array has length exactly count and
				// needs no trimming.
				if (i == result.length)
				{
					int[] larger = new int[grownLength(result.length, count)];
					System.arraycopy(result, 0, larger, 0, result.length);
					result = larger;
				}
				result[i] = readInt();
			}
		}
		return result;
	}

	/**
	 * Each element goes through readOptionalString, so entries may be null; a count of 0 returns
	 * null.
	 */
	public final String[] readStringArray() throws IOException
	{
		int count = readArrayLength(readInt());
		String[] result = null;
		if (count != 0)
		{
			result = new String[Math.min(count, INITIAL_ARRAY_CAPACITY)];
			for (int i = 0; i < count; i++)
			{
				if (i == result.length)
				{
					String[] larger = new String[grownLength(result.length, count)];
					System.arraycopy(result, 0, larger, 0, result.length);
					result = larger;
				}
				// Each element carries its own presence flag ahead of its text.
				result[i] = readOptionalString();
			}
		}
		return result;
	}

	/**
	 * The array's runtime type is the named class, so every object readObject returns must be that
	 * class or a subclass. A mismatch, a class that cannot be loaded or instantiated, or any read
	 * failure inside the loop is rethrown as an IOException naming the class, with the cause
	 * attached.
	 */
	public final Object[] readObjectArray(String className) throws IOException
	{
		int count = readArrayLength(readInt());
		SerializedObject[] result = null;
		if (count != 0)
		{
			try
			{
				Class c = Class.forName(className);
				SerializedObject s = (SerializedObject) c.newInstance();
				// Array.newInstance gives an array typed by the loaded class, so storing an
				// element of another type fails.
				result = (SerializedObject[]) Array.newInstance(c, Math.min(count, INITIAL_ARRAY_CAPACITY));
				for (int i = 0; i < count; i++)
				{
					if (i == result.length)
					{
						SerializedObject[] larger = (SerializedObject[]) Array.newInstance(c, grownLength(result.length, count));
						System.arraycopy(result, 0, larger, 0, result.length);
						result = larger;
					}
					// A null entry is allowed, since readObject returns null for a false flag.
					result[i] = (SerializedObject) readObject();
				}
			}
			catch (Exception exception)
			{
				System.out.println("Error loading class array " + className);
				throw new IOException("Error loading class array " + className, exception);
			}
		}
		return result;
	}
}
