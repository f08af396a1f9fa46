// Stand-in for the unserved platform type com.neeve.emx.IEmxAction: work run on a dispatcher's thread.
package com.neeve.emx;

public interface IEmxAction<I, O>
{
    O execute(IEmxDispatcher dispatcher, I argument) throws Exception;
}
