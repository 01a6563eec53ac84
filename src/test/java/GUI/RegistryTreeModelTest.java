/*
 * Drives RegistryTreeModel over the hive TestHive writes, walking it through the TreeModel calls a
 * JTree uses, and checks that a file too short to hold a hive gives a null root. Each test writes
 * into its own temporary folder.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import RalneNix.TestHive;

public class RegistryTreeModelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects a key's children by name, in model order, as a bracketed string such as [A, B].
     */
    private static String children(RegistryTreeModel model, Object key) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < model.getChildCount(key); i++)
            names.add(model.getChild(key, i).toString());
        return names.toString();
    }

    @Test
    public void walksKeysUnderEveryListKind() throws Exception {
        RegistryTreeModel model = new RegistryTreeModel(TestHive.write(tmp.getRoot()));
        Object root = model.getRoot();
        assertEquals("ROOT", root.toString());
        assertFalse(model.isLeaf(root));
        // lf
        assertEquals("[A, B]", children(model, root));
        // lh
        assertEquals("[A1, A2]", children(model, model.getChild(root, 0)));
        // ri of an li and an lh list
        Object b = model.getChild(root, 1);
        // B's children come from two lists joined by one ri list: B1 from the li list, then B2 and
        // B3 from the lh list.
        assertEquals("[B1, B2, B3]", children(model, b));
        // B3's subkey count is zero, so it is a leaf.
        assertTrue(model.isLeaf(model.getChild(b, 2)));
    }

    @Test
    public void aFileTooShortForAHiveGivesAnEmptyTree() throws Exception {
        File file = tmp.newFile("short.dat");
        // Only the four signature bytes exist, so the file ends long before the base block's other
        // fields.
        Files.write(file.toPath(), "regf".getBytes());
        JTree tree = new JTree();
        tree.setModel(new RegistryTreeModel(file.getPath()));
        assertNull(tree.getModel().getRoot());
    }
}
