/*
 * Pairs the object passed to ValueHolder with a float value that can be read and replaced.
 */
package unnamed;

public class FloatSetting extends ValueHolder {
    public float f;

    public FloatSetting( Object obj, float f ) {
        super( obj );
        this.f = f;
        }
    
    public float getValue2(){
        return f;
        }
    
    public void setValue( float f ){
        this.f = f;
        }
}
