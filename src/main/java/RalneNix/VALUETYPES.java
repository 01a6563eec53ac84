/*
 * Value data kinds that VKRecord.getValueType maps raw type codes onto.
 */
package RalneNix;

public enum VALUETYPES {
    RegSZ, ExpandSZ, RegBin, RegDWord, RegMultiSZ
}
