/*
 * Parses the root key of the TestHive file and checks its values, the kinds of its subkey lists
 * and the end-of-file check in ValueList.parse. The root is found through the offset the base
 * block stores and is parsed again before each test.
 */
package RalneNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NKRecordTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String path;
    private NKRecord root;

    @Before
    public void writeHive() throws Exception {
        path = TestHive.write(tmp.getRoot());
        root = NKRecord.parse(path, Hive.parse(path).getOffset_to_root());
    }

    @Test
    public void listsTheKeysValuesInOrder() {
        VKRecord[] values = root.getValues();
        assertEquals(3, values.length);

        assertEquals("Count", values[0].getName());
        assertEquals(VALUETYPES.RegDWord, values[0].getValueType());
        assertEquals("42", values[0].getData());

        assertEquals("Greeting", values[1].getName());
        assertEquals(VALUETYPES.RegSZ, values[1].getValueType());
        // The expected text is built the same way the check needs it, from the UTF-16LE bytes of
        // hello including the terminating zero.
        assertEquals(new String("hello\0".getBytes(StandardCharsets.UTF_16LE)), values[1].getData());

        // The value written with an empty name reads back as DEFAULT.
        assertEquals("DEFAULT", values[2].getName());
        assertEquals(VALUETYPES.RegBin, values[2].getValueType());
    }

    @Test
    public void listRecordsReportTheirOwnKind() {
        int lf = root.getOffset_to_subkey_list();
        assertEquals(KEYTYPES.LF, RecordTypeParser.getType(path, lf));
        assertEquals(KEYTYPES.LF, LFRecord.parse(path, lf).getType());
        // The second root offset is key B, whose subkey list is the ri list.
        NKRecord b = NKRecord.parse(path, root.getOffsets()[1]);
        assertEquals(KEYTYPES.RI, RIRecord.parse(path, b.getOffset_to_subkey_list()).getType());
    }

    @Test
    public void valueListRejectsACountPastTheFileEnd() {
        // One entry read from eight bytes before the file end fits, but two would run past the
        // end, so parse returns null instead of a short list.
        long last = new File(path).length() - 8;
        assertNotNull(ValueList.parse(path, last, 1));
        assertNull(ValueList.parse(path, last, 2));
    }
}
