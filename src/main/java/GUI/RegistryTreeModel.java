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
		for(int i = 0; i < offsets.length; i++)
			if(NKRecord.parse(filename, offsets[i]) == (NKRecord)child)
				return i;

		return -1;
	}

	/**
	 * Listeners are stored but never notified, because nothing in this model changes after
	 * construction.
	 */
	public void addTreeModelListener(TreeModelListener l) {
		this.listeners.add(l)		;
	}

	public void removeTreeModelListener(TreeModelListener l) {
		this.listeners.remove(l);
	}
}
