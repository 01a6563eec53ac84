/*
 * Builds a Swing window for browsing a registry hive file, with a tree of keys on the left and a
 * table of values on the right. The tree starts with no model, so it shows nothing until File >
 * Open picks a file and a RegistryTreeModel for that path is installed. Selecting a tree node
 * makes the frame, acting as the tree's selection listener, rebuild the table from that key's
 * value records. main creates and shows the frame on the Swing event thread.
 */
package GUI;

import RalneNix.NKRecord;
import RalneNix.VKRecord;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame implements TreeSelectionListener {

	private static final long serialVersionUID = 1L;
	private JScrollPane keysScrollPane;
	private JScrollPane valuesScrollPane;
	private JSeparator fileSeparator;
	private JMenuItem exitMenuItem;
	private JMenuItem openMenuItem;
	private JMenu fileMenu;
	private JMenuBar menubar;
	private JTable tvalues;
	private JTree tkeys;

	public static void main(String[] args) {

		// Work is queued with invokeLater so every Swing component is created on the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainFrame inst = new MainFrame();
				inst.setLocationRelativeTo(null);
				inst.setVisible(true);
			}
		});

	}

	public MainFrame() {
		// Set Look and Feel
		try {
			// The look and feel must be set before initGUI creates any components, or they keep
			// the default look; if it fails, the trace is printed and the default stays.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initGUI();

	}

	private void initGUI() {
		try {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			getContentPane().setLayout(new BorderLayout());
			setTitle("Registry Explorer");
			{
				menubar = new JMenuBar();
				setJMenuBar(menubar);
				{
					fileMenu = new JMenu();
					menubar.add(fileMenu);
					fileMenu.setText("File");
					{
						// getResource resolves "res/Open.png" relative to this class's package, so
						// the image must sit beside the GUI classes.
						openMenuItem = new JMenuItem("Open", new ImageIcon(getClass().getResource("res/Open.png")));
						fileMenu.add(openMenuItem);
						openMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								openMenuItemActionPerformed(evt);
							}
						});
					}
					{
						fileSeparator = new JSeparator();
						fileMenu.add(fileSeparator);
					}
					{
						exitMenuItem = new JMenuItem("Exit", new ImageIcon(getClass().getResource("res/Exit.png")));
						fileMenu.add(exitMenuItem);
						exitMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								exitMenuItemActionPerformed(evt);
							}
						});
					}
				}
			}
			{
				keysScrollPane = new JScrollPane();
				getContentPane().add(keysScrollPane, BorderLayout.WEST);
				keysScrollPane.setPreferredSize(new Dimension(198, 343));
				{
					tkeys = new JTree();
					// A null model leaves the tree blank until a hive is opened.
					tkeys.setModel(null);
					keysScrollPane.setViewportView(tkeys);
					tkeys.addTreeSelectionListener(this);
				}
			}
			{
				valuesScrollPane = new JScrollPane();
				getContentPane().add(valuesScrollPane, BorderLayout.CENTER);
				{
					tvalues = new JTable();
					valuesScrollPane.setViewportView(tvalues);
					// Empty table with the same three headers that listValues later reuses.
					tvalues.setModel(new DefaultTableModel(null, new String[] { "Name","Type","Value" }));
				}
			}

			pack();
			// Setting the size after pack replaces the packed size with a fixed 722 by 375 window.
			this.setSize(722, 375);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openMenuItemActionPerformed(ActionEvent evt) {
		// Open a dialog to select a file
		FileDialog dialog = new FileDialog(this);
		dialog.setVisible(true);
		// Dialog was cancelled
		if (dialog.getFile() == null)
			return;
		// The directory from FileDialog ends with a separator, so plain concatenation gives the
		// full path.
		String filename = dialog.getDirectory() + dialog.getFile();

		// The model parses the hive header now; if that fails, its getRoot returns null and the
		// tree stays empty.
		RegistryTreeModel model = new RegistryTreeModel(filename);
		tkeys.setModel(model);
	}

	public void listValues(NKRecord selected) {

		// One row per value, with three columns; a key with 2 values gives a 2 by 3 array, and vks
		// must hold at least getNum_values entries.
		String[][] record = new String[selected.getNum_values()][3];
		VKRecord[] vks = selected.getValues();

		for(int i = 0; i<selected.getNum_values(); i++){
			record[i][0] = vks[i].getName();
			record[i][1] = vks[i].getValueType().toString();
			record[i][2] = vks[i].getData();
		}

		DefaultTableModel model = new DefaultTableModel(record, new String[] { "Name", "Type", "Value" });
		tvalues.setModel(model);
	}

	public void valueChanged(TreeSelectionEvent e) {
		// Selection was cleared
		if (e.getNewLeadSelectionPath() == null)
			return;
		// Every node the tree shows comes from RegistryTreeModel, which builds them as NKRecord,
		// so the cast holds.
		listValues((NKRecord) e.getNewLeadSelectionPath().getLastPathComponent());
	}

	private void exitMenuItemActionPerformed(ActionEvent evt) {
		System.exit(1);
	}

}
