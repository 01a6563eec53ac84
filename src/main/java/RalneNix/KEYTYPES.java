/*
 * Record kinds that the record classes report through getType.
 */
package RalneNix;

public enum KEYTYPES {
	NK, LF, LH, RI, LI, ValueList, VK, DataNode;
}
