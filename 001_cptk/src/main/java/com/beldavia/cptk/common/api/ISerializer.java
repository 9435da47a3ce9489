package com.beldavia.cptk.common.api;

import com.beldavia.cptk.common.exceptions.SerializeException;

import java.io.OutputStream;

/**
 * The serializer interface is needed for a plug-in, to serialize an arbitrary
 * {@link ICophylogeny}, without depend on a specific implementation.
 * 
 * In the Eclipse framework this should be implemented as extension point. The serializer ID
 * can be freely chosen (e.g. "com.example.myserializer").
 */
public interface ISerializer {
    
    /**
     * This method is called if serialization (of any type) is required by the
     * framework.
     * 
     * @param outputStream
     *            the stream to write to
     * @param cophylogeny
     *            the cophylogeny object which should be serialized
     * @throws SerializeException
     *             if a file can't be written or the data can't be written e.g.
     *             to a data base
     */
    public void serialize(OutputStream outputStream, ICophylogeny cophylogeny) throws SerializeException;
    
}
