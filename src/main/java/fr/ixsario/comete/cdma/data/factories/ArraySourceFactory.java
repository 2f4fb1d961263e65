/*
 * Builds data sources for data commands on a node, and turns the values they read into matrices.
 * createDataSource gets a DataSourceHandler for the key from SourceFactory, takes its node and
 * asks getDataType for a sample object whose class tells SourceFactory.createSource what type the
 * source carries. processCommand reads the raw value the command asks for from a node, such as a
 * whole item, a region, a slice, an attribute, a dimension's coordinate variable, a shape or a
 * rank. convertData takes such a value and, for data commands whose value is an IArray of rank up
 * to 2, copies it into a typed matrix.
 */
package fr.ixsario.comete.cdma.data.factories;

import fr.ixsario.comete.cdma.data.commands.CommandData;
import fr.ixsario.comete.cdma.data.internal.DataSourceHandler;
import fr.ixsario.comete.cdma.data.keys.CDMAKey;
import fr.ixsario.comete.cdma.data.service.CDMADataSourceFactory;
import fr.ixsario.comete.cdma.data.source.CDMADataSource;
import fr.ixsario.data.container.matrix.AbstractMatrix;
import fr.ixsario.data.container.matrix.BasicObjectMatrix;
import fr.ixsario.data.container.matrix.BooleanMatrix;
import fr.ixsario.data.container.matrix.ByteMatrix;
import fr.ixsario.data.container.matrix.DoubleMatrix;
import fr.ixsario.data.container.matrix.FloatMatrix;
import fr.ixsario.data.container.matrix.IntMatrix;
import fr.ixsario.data.container.matrix.LongMatrix;
import fr.ixsario.data.container.matrix.ShortMatrix;
import fr.ixsario.data.container.matrix.StringMatrix;
import fr.ixsario.lib.project.math.UnsignedConverter;

import java.lang.reflect.Array;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.UnsupportedDataTypeException;

import org.mellalio.Factory;
import org.mellalio.exception.DataAccessException;
import org.mellalio.exception.InvalidRangeException;
import org.mellalio.interfaces.IArray;
import org.mellalio.interfaces.IAttribute;
import org.mellalio.interfaces.IContainer;
import org.mellalio.interfaces.IDataItem;
import org.mellalio.interfaces.IDimension;
import org.mellalio.interfaces.IGroup;

/**
 * Factory creating the sources for data commands and converting their data into matrices.
 */
public class ArraySourceFactory {

    /**
     * Returns null when the handler has no node, or when any exception is thrown along the way;
     * the exception is only printed.
     */
    public static CDMADataSource<?> createDataSource(final CDMAKey key) {
        CDMADataSource<?> result = null;
        try {
            final DataSourceHandler observer = SourceFactory.getObserver(key, true);
            final IContainer node = observer.getNode();
            if (node != null) {
                final Object sample = ArraySourceFactory.getDataType(key, node);
                result = SourceFactory.createSource(key, sample, observer);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null node gives null; otherwise the command taken from the key picks what is read, and a
     * node of the wrong kind for that command leaves the default result.
     */
    protected static Object processCommand(final IContainer node, final CDMAKey key) {
        Object result = null;
        if (node != null) {
            final CommandData command = (CommandData) key.getCommand(); // throw ClassCastException
            switch (command) {
                // Only a group can hold dimensions; the "DimensionName" property picks one, and an
                // unknown name leaves the result null.
                case DimensionValue:
                    if (node instanceof IGroup) {
                        final String name = (String) key.getPropertyValue("DimensionName");
                        final IDimension dimension = ((IGroup) node).getDimension(name);
                        if (dimension != null) {
                            result = dimension.getCoordinateVariable();
                        }
                    }
                    break;
                case Value:
                    if (node instanceof IDataItem) {
                        try {
                            final IDataItem item = (IDataItem) node;
                            // A scalar item of char or String type is read as one string, so a
                            // text value comes back as a String rather than an array.
                            if (item.isScalar() && (item.getType().equals(Character.TYPE) || (item.getType().equals(String.class)))) {
                                result = item.readScalarString();
                            } else {
                                result = item.getData();
                            }
                        } catch (final DataAccessException e) {
                            // A read failure is only logged at INFO and the result stays null.
                            Logger.getLogger(CDMADataSourceFactory.class.getName()).log(Level.INFO, "Cannot read data" + e.getMessage());
                        }
                    }
                    break;
                case Attribute:
                    // The attribute named by the "AttributeName" property is returned as a string,
                    // an array or a number, tested in that order; a missing attribute gives null.
                    final IAttribute attr = node.getAttribute((String) key.getPropertyValue("AttributeName"));
                    if (attr != null) {
                        if (attr.isString()) {
                            result = attr.getStringValue();
                        } else if (attr.isArray()) {
                            result = attr.getValue();
                        } else {
                            result = attr.getNumericValue();
                        }
                    }
                    break;
                case Region:
                    if (node instanceof IDataItem) {
                        final IDataItem item = (IDataItem) node;
                        // Origin and shape come from key properties and must be int arrays, one
                        // entry per dimension of the item.
                        final int[] origin = (int[]) key.getPropertyValue("ArrayOrigin");
                        final int[] shape = (int[]) key.getPropertyValue("ArrayShape");
                        try {
                            result = item.getData(origin, shape);
                            // The region read is replaced by the array produced by reduce() on its
                            // array utilities, so the result is the reduced form rather than the
                            // raw region.
                            result = ((IArray) result).getArrayUtils().reduce().getArray();
                        } catch (final InvalidRangeException e) {
                            Logger.getLogger(URISourceFactory.class.getName()).log(Level.INFO, "Unable to process command: " + key.getCommand()
                                    + "\n" + e.getMessage());
                        } catch (final DataAccessException e) {
                            Logger.getLogger(URISourceFactory.class.getName()).log(Level.INFO, "Unable to process command: " + key.getCommand()
                                    + "\n" + e.getMessage());
                        }
                    }
                    break;
                case Slice:
                    if (node instanceof IDataItem) {
                        final IDataItem item = (IDataItem) node;
                        // Both properties must be set, since unboxing a null Integer throws
                        // NullPointerException.
                        final int dim = (Integer) key.getPropertyValue("ParamDim");
                        final int pos = (Integer) key.getPropertyValue("ParamPos");
                        try {
                            result = item.getSlice(dim, pos);
                        } catch (final InvalidRangeException e) {
                            Logger.getLogger(URISourceFactory.class.getName()).log(Level.INFO, "Unable to process command: " + key.getCommand()
                                    + "\n" + e.getMessage());
                        }
                    }
                    break;
                case Shape:
                    // Shape defaults to an empty array, and Rank to 0 below, so nodes that are not
                    // data items still give a value of the expected type.
                    result = new int[0];
                    if (node instanceof IDataItem) {
                        result = ((IDataItem) node).getShape();
                    }
                    break;
                case Rank:
                    result = 0;
                    if (node instanceof IDataItem) {
                        result = ((IDataItem) node).getRank();
                    }
                    break;
                default:
                    result = null;
                    break;
            }
        }
        return result;
    }

    /**
     * Null data, values that are not an IArray (such as a String from readScalarString or a number
     * from an attribute), and the Shape and Rank commands are all returned unchanged.
     */
    protected static Object convertData(final Object data, final CommandData command, final boolean unsigned) {
        Object result = data;
        if (data != null) {
            switch (command) {
                case DimensionValue:
                case Value:
                case Attribute:
                case Region:
                case Slice:
                    if (data instanceof IArray) {
                        final IArray array = (IArray) data;
                        AbstractMatrix<?> matrix = null;
                        // Only ranks 0 to 2 are flattened; for a higher rank matrix stays null and
                        // so the result is null.
                        if (array.getRank() <= 2) {
                            Object tab = array.getArrayUtils().copyTo1DJavaArray();
                            // The component type is read after the conversion, so the matrix class
                            // follows whatever array convertUnsigned returns.
                            if (unsigned) {
                                tab = UnsignedConverter.convertUnsigned(tab);
                            }
                            final Class<?> clazz = tab.getClass().getComponentType();
                            // y is the last dimension and x the one before it. Rank 0 gives 1 by
                            // 1, shape {5} gives x=1, y=5, and shape {3,4} gives x=3, y=4.
                            int rank = array.getRank();
                            int y = 1;
                            if (rank > 0) {
                                y = array.getShape()[rank - 1];
                            }
                            int x = 1;
                            if (rank > 1) {
                                x = array.getShape()[rank - 2];
                            }
                            // The matrix class is chosen from the flat array's component type, so
                            // a double[] leads to a DoubleMatrix.
                            if (Integer.TYPE.equals(clazz)) {
                                matrix = new IntMatrix();
                            } else if (Float.TYPE.equals(clazz)) {
                                matrix = new FloatMatrix();
                            } else if (Double.TYPE.equals(clazz)) {
                                matrix = new DoubleMatrix();
                            } else if (Short.TYPE.equals(clazz)) {
                                matrix = new ShortMatrix();
                            } else if (Long.TYPE.equals(clazz)) {
                                matrix = new LongMatrix();
                            } else if (Boolean.TYPE.equals(clazz)) {
                                matrix = new BooleanMatrix();
                            } else if (Byte.TYPE.equals(clazz)) {
                                matrix = new ByteMatrix();
                            } else if (String.class.equals(clazz)) {
                                matrix = new StringMatrix();
                            } else if (Character.class.equals(clazz) || Character.TYPE.equals(clazz)) {
                                // Characters get an anonymous matrix built with Character.TYPE
                                // whose default data type is Character.class.
                                matrix = new AbstractMatrix<Character>(Character.TYPE) {
                                    @Override
                                    protected Class<Character> generateDefaultDataType() {
                                        return Character.class;
                                    }
                                };
                            } else {
                                // Any other component type falls back to an object matrix typed
                                // with the array's element type.
                                matrix = new BasicObjectMatrix(array.getElementType());
                            }
                            if (matrix != null) {
                                try {
                                    // The flat array is laid out as x rows of y values.
                                    matrix.setFlatValue(tab, x, y);

                                } catch (final UnsupportedDataTypeException e) {
                                    // On failure the matrix chosen above is still returned after
                                    // the error is logged.
                                    Factory.getLogger().log(Level.INFO, "Unable to convert data");
                                    e.printStackTrace();
                                }
                            }
                        }
                        result = matrix;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Returns a sample whose class gives the data type of the source: an empty array of the
     * element type for array-valued commands, an int[0] for Shape, an Integer for Rank, or null
     * when no type can be found.
     */
    private static Object getDataType(final CDMAKey key, final IContainer node) {
        Class<?> type = null;
        Object sample = null;
        final CommandData command = (CommandData) key.getCommand(); // throw ClassCastException
        switch (command) {
            case DimensionValue:
                if (node instanceof IGroup) {
                    final String name = (String) key.getPropertyValue("DimensionName");
                    final IDimension dimension = ((IGroup) node).getDimension(name);
                    if (dimension != null) {
                        // The sample is a zero-length array of the coordinate variable's element
                        // type, for example an empty double[] for double coordinates.
                        type = dimension.getCoordinateVariable().getElementType();
                        sample = Array.newInstance(type, 0);
                    }
                }
                break;
            case Attribute:
                final IAttribute attr = node.getAttribute((String) key.getPropertyValue("AttributeName"));
                if (attr != null) {
                    type = attr.getType();
                }
                // falls through to build the array type from the attribute type
            case Value:
            case Region:
            case Slice:
                // Attribute arrives here by falling through and keeps the type taken from the
                // attribute; the other commands read the type from the node, which they treat as a
                // data item.
                if (!command.equals(CommandData.Attribute)) {
                    type = ((IDataItem) node).getType();
                }
                sample = null;
                // When the named attribute does not exist, type is still null and the sample stays
                // null.
                if (type != null) {
                    sample = Array.newInstance(type, 0);
                }
                break;
            case Shape:
                // Shape and Rank need no node access, because their result types are fixed.
                sample = new int[0];
                break;
            case Rank:
                sample = Integer.valueOf(0);
                break;
            default:
                sample = null;
                break;
        }
        return sample;
    }

}
