/*
 * Wraps a DataSource as a ContainerBase, initialised from the source, its size and a parser. close
 * and toString delegate to the inherited source field.
 */
package app.radio;

import java.io.Closeable;

public class ModelWrapper extends ContainerBase implements Closeable {
    private static Logger logger = Logger.forClass(ModelWrapper.class);




    public ModelWrapper(DataSource entity, AdResponseParser parser){
        init(entity,entity.size(),parser);


    }



    @Override
    public void close() {
        source.close();
    }

    @Override
    public String toString(){
        return "model("+source.toString()+")";
    }
}
