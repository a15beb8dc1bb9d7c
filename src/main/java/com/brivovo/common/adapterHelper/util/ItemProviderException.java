/*
 * An unchecked exception that only carries a message, since it extends NullPointerException.
 */
package com.brivovo.common.adapterHelper.util;

public class ItemProviderException extends NullPointerException{

    public ItemProviderException(String s){
        super(s);
    }
}
