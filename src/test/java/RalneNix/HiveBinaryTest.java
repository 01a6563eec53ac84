/*
 * Checks HiveBinary.Parse against the first hbin header of the written hive, and that both
 * HiveBinary.Parse and Hive.parse return null rather than throwing when the file does not exist.
 */
package RalneNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HiveBinaryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesTheFirstHbinHeader() throws Exception {
        // 0x1000 is the file offset of the first hbin, straight after the 4096-byte base block.
        HiveBinary hb = HiveBinary.Parse(TestHive.write(tmp.getRoot()), 0x1000);
        assertEquals("hbin", hb.getSign());
        assertEquals(0, hb.getOffset_from_frist_hbin());
        assertEquals(0x1000, hb.getHbin_size());
    }

    @Test
    public void failedReadsReturnNull() {
        String missing = new File(tmp.getRoot(), "missing").getPath();
        assertNull(HiveBinary.Parse(missing, 0x1000));
        assertNull(Hive.parse(missing));
    }
}
