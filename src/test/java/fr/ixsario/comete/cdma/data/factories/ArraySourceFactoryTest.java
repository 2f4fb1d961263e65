/*
 * Checks that convertData with unsigned true widens bytes to shorts, so -1 read unsigned becomes
 * 255 in a ShortMatrix and 2 stays 2.
 */
package fr.ixsario.comete.cdma.data.factories;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import fr.ixsario.comete.cdma.data.commands.CommandData;
import fr.ixsario.data.container.matrix.ShortMatrix;

import org.junit.jupiter.api.Test;
import org.mellalio.array.DefaultArray;

class ArraySourceFactoryTest {

    @Test
    void unsignedDataIsWidened() {
        final Object matrix = ArraySourceFactory.convertData(new DefaultArray(new byte[] { -1, 2 }, new int[] { 2 }), CommandData.Value, true);
        assertArrayEquals(new short[] { 255, 2 }, (short[]) ((ShortMatrix) matrix).getFlatValue());
    }
}
