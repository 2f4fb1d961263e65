// Stand-in for the framework's unsigned conversion (outside code).
package fr.ixsario.lib.project.math;

public class UnsignedConverter {

    /**
     * Reads a byte[], short[] or int[] as unsigned values into the next wider type; anything else is
     * given back unchanged.
     */
    public static Object convertUnsigned(final Object array) {
        Object result = array;
        if (array instanceof byte[]) {
            final byte[] in = (byte[]) array;
            final short[] out = new short[in.length];
            for (int i = 0; i < in.length; i++) {
                out[i] = (short) (in[i] & 0xFF);
            }
            result = out;
        } else if (array instanceof short[]) {
            final short[] in = (short[]) array;
            final int[] out = new int[in.length];
            for (int i = 0; i < in.length; i++) {
                out[i] = in[i] & 0xFFFF;
            }
            result = out;
        } else if (array instanceof int[]) {
            final int[] in = (int[]) array;
            final long[] out = new long[in.length];
            for (int i = 0; i < in.length; i++) {
                out[i] = in[i] & 0xFFFFFFFFL;
            }
            result = out;
        }
        return result;
    }
}
