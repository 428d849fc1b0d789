/*
 * Builds new byte arrays by copying: subBytes takes count bytes starting at begin, and byteMerger
 * puts second after first, so lengths 3 and 2 give 5.
 */
package org.lorveria.tools;

public class ByteTools
{
    public static byte[] subBytes(byte[] src, int begin, int count)
    {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    public static byte[] byteMerger(byte[] first, byte[] second)
    {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
