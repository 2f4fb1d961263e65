/*
 * Reads one value from the command line and prints it. The arguments are a file, a slash-separated
 * path inside it, a command name, and then NAME=VALUE properties. The command is looked up among
 * the three command enums, a CDMAKey is built, and CDMADataSourceFactory is asked for its source.
 * A matrix value is printed with its height and width, followed by its flat values.
 */
package fr.ixsario.comete.cdma.example;

import fr.ixsario.comete.cdma.data.commands.Command;
import fr.ixsario.comete.cdma.data.commands.CommandContainer;
import fr.ixsario.comete.cdma.data.commands.CommandData;
import fr.ixsario.comete.cdma.data.commands.CommandURI;
import fr.ixsario.comete.cdma.data.keys.CDMAKey;
import fr.ixsario.comete.cdma.data.service.CDMADataSourceFactory;
import fr.ixsario.data.container.matrix.AbstractMatrix;
import fr.ixsario.data.source.AbstractDataSource;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Stream;

/**
 * Plays the framework's part: builds a key from FILE PATH COMMAND [NAME=VALUE ...], asks the factory
 * for its source and prints its value.
 */
public class CDMAExample {

    public static void main(final String[] args) throws Exception {
        final String name = args[2];
        // Searches CommandData, then CommandURI, then CommandContainer, and takes the first
        // constant whose getName equals the argument. An unknown name throws
        // IllegalArgumentException before any file is touched.
        final Command command = Stream.<Command[]> of(CommandData.values(), CommandURI.values(), CommandContainer.values())
                .flatMap(Arrays::stream).filter(c -> c.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No command " + name));
        // Making the file absolute turns a relative argument into a full file URI. The path is
        // split on "/", so "entry/data" gives {"entry", "data"}, and a leading slash gives an
        // empty first segment that DataSourceHandler.getNode skips.
        final CDMAKey key = new CDMAKey(new File(args[0]).getAbsoluteFile().toURI(), args[1].split("/"), command);
        for (int i = 3; i < args.length; i++) {
            // The limit of 2 keeps any further '=' inside the value, so "AttributeName=a=b" gives
            // the name AttributeName and the value "a=b".
            final String[] property = args[i].split("=", 2);
            final Object value;
            // The prefix of the name picks the value's type. "ArrayShape=1,2" becomes int[]{1, 2}
            // and "ParamDim=1" becomes Integer 1. Any other name, such as "AttributeName=units",
            // keeps its String value; non-numeric digits throw NumberFormatException.
            if (property[0].startsWith("Array")) {
                value = Arrays.stream(property[1].split(",")).mapToInt(Integer::parseInt).toArray();
            } else if (property[0].startsWith("Param")) {
                value = Integer.valueOf(property[1]);
            } else {
                value = property[1];
            }
            key.setPropertyValue(property[0], value);
        }
        final AbstractDataSource<?> source = new CDMADataSourceFactory().createDataSource(key);
        // The factory gives null, for instance, when the path is not in the file.
        if (source == null) {
            System.out.println("No source for " + key.getInformationKey());
        } else {
            Object value = source.getData();
            if (value instanceof AbstractMatrix) {
                final AbstractMatrix<?> matrix = (AbstractMatrix<?>) value;
                System.out.print("height " + matrix.getHeight() + ", width " + matrix.getWidth() + ": ");
                value = matrix.getFlatValue();
            }
            // Wrapping the value in an Object[] lets deepToString print a primitive array and a
            // plain value alike, and the substring then drops the outer brackets. For example,
            // double[]{1, 2} gives "[[1.0, 2.0]]" and prints "[1.0, 2.0]", while "Scan" gives
            // "[Scan]" and prints "Scan".
            final String text = Arrays.deepToString(new Object[] { value });
            System.out.println(text.substring(1, text.length() - 1));
        }
    }
}
