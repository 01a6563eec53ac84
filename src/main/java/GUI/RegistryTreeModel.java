package GUI;

import RalneNix.Hive;
import RalneNix.NKRecord;

import java.util.LinkedList;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model backed directly by the hive file. Each getRoot or getChild call parses a new NKRecord
 * at the stored offset.
 */
public class RegistryTreeModel implements TreeModel{

	private Hive hive;
	private String filename;
	private LinkedList<TreeModelListener> listeners;

	public RegistryTreeModel(String filename){
		this.listeners = new LinkedList<TreeModelListener>();
		this.filename = filename;
		// Hive.parse returns null if the header cannot be read.
		this.hive = Hive.parse(filename);
	}

	public Object getRoot() {
		// No root, and so an empty tree, when the hive header could not be read
		if (hive == null)
			return null;
		return NKRecord.parse(filename, hive.getOffset_to_root());
	}

	public Object getChild(Object parent, int index) {
		NKRecord parent_key = (NKRecord) parent;
		// The child index selects an entry in the parent's array of subkey offsets.
		return NKRecord.parse(filename, parent_key.getOffsets()[index]);
	}

	public int getChildCount(Object parent) {
		return ((NKRecord)parent).getNum_subkey();
	}

	public boolean isLeaf(Object node) {
		if( ((NKRecord)node).getNum_subkey() == 0)
			return true;

		return false;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		// Empty
	}

	public int getIndexOfChild(Object parent, Object child) {

		int[] offsets = ((NKRecord)parent).getOffsets();
		// Each parse gives a new object, so a child is matched by its name, unique among siblings
		for(int i = 0; i < offsets.length; i++) {
			NKRecord key = NKRecord.parse(filename, offsets[i]);
			if(key != null && key.getName().equals(((NKRecord)child).getName()))
				return i;
		}

		return -1;
	}

	/**
	 * Listeners are stored but never notified, because nothing in this model changes after
	 * construction.
	 */
	public void addTreeModelListener(TreeModelListener l) {
		this.listeners.add(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		this.listeners.remove(l);
	}
}
