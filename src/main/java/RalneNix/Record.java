/*
 * Common contract for parsed records: a size and a fixed KEYTYPES tag.
 */
package RalneNix;

public interface Record {

    int getSize();

    void setSize(int size);

    KEYTYPES getType();
}
