package unnamed;

import java.lang.reflect.Constructor;

/**
 * Constructs an instance of a class by name, using the JDi or JDi2
 * variant of the class when the application flags ask for it.
 * The constructor is looked up by the exact runtime classes of the
 * arguments, so superclass parameter types are not matched.
 */
public class ObjectFactory {

    /**
     * Creates an instance of the named class using the arguement passed to it.
     * @param className
     */
    public static Object createInstance ( String className, Object[] arguments ){
        
        // Are we a JDi or JDi2 app?  Set this to "JDi" if so.
        // Leave empty if running plain IA.
        String JDiSuffix = ""; 
        Class nClass = null;
        Object instanceResult = null;
        
        // Check application flags to load classes corresponding to JDi and JDi2
        if ((AppFlags.getFlags() & 0x10) > 0) {
        	JDiSuffix = "JDi";
        }
        // This is tested after 0x10, so when both bits are set, "JDi2" wins.
        if ((AppFlags.getFlags() & 0x80) > 0) {
        	JDiSuffix = "JDi2";
        }
        try{ 
            // The suffix is appended directly: "a.B" becomes "a.BJDi2". If that class is missing,
            // null is returned, with no fallback to the plain name.
            nClass = Class.forName(className + JDiSuffix); 
        }
        catch(java.lang.ClassNotFoundException e){ e.printStackTrace();  return null;}
        
        // The constructor is looked up by the classes of the arguments.
        Class[] parameters = new Class[arguments.length];
        for (int index=0; index < arguments.length; index++){
            // Every argument must be non-null. An Integer argument matches only an Integer
            // parameter, not int.
            parameters[index] = (Class) arguments[index].getClass();    
        }
        
        Constructor cntrct = null;    
        try{ cntrct = (Constructor) nClass.getConstructor( parameters ); }
        catch ( java.lang.NoSuchMethodException e){ 
            StringBuffer buff = new StringBuffer( new StringBuffer ("Looking for " ).append (className).append (JDiSuffix).append ( "( ").toString());
            for (int dex = 0; dex < parameters.length; dex++){
                // Parameter names are appended with no separator.
                buff.append( parameters[dex].getName() );
            }
            buff.append (" )"); 
            System.err.println(buff);
            e.printStackTrace();  
            return null;
        }
        
        // Now we try and instantiate it.
        try{ instanceResult = cntrct.newInstance( arguments ); }
        catch (Exception e ){  
            // Any failure during construction, including an exception thrown by the constructor,
            // gives null without a trace.
            return null;
        }
        
        return instanceResult;
    }
}
