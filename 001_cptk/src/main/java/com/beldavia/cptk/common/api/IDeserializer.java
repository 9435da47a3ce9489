package com.beldavia.cptk.common.api;

import com.beldavia.cptk.common.exceptions.DeserializeException;

import java.io.InputStream;

/**
 * The deserializer interface is needed for a plug-in, to parse arbitrary data,
 * such as a file or data from data bases into an {@link ICophylogeny} object.
 * 
 * In the Eclipse framework this should be implemented as extension point. The
 * deserializer ID can be freely chosen (e.g. "com.example.mydeserializer").
 */
public interface IDeserializer {
    
    /**
     * This method is called if deserialization is required by the framework.
     * The handed data is converted into the {@link ICophylogeny} data structure
     * and returned as object
     * 
     * @param input
     *            the data as InputStream
     * @return the data as ICophylogeny object
     * @throws DeserializeException
     *             if the file can't be read or the data can't be converted to
     *             an ICophylogeny object
     */
    public ICophylogeny deserialize(InputStream input, String id)
            throws DeserializeException;
    
}
