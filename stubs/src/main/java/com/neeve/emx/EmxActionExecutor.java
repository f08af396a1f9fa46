// Stand-in for the unserved platform type com.neeve.emx.EmxActionExecutor: runs an action on a dispatcher's
// thread; wait 1 waits for it and rethrows what it threw, wait 0 posts it and returns.
package com.neeve.emx;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public final class EmxActionExecutor<I, O>
{
    public O invoke(IEmxDispatcher dispatcher, IEmxAction<I, O> action, I argument, int wait) throws Exception
    {
        EmxFactory.Dispatcher target = (EmxFactory.Dispatcher)dispatcher;
        if (wait != 0 && target.isOwner())
        {
            return action.execute(dispatcher, argument);
        }
        if (wait == 0)
        {
            target.post(() -> {
                try
                {
                    action.execute(dispatcher, argument);
                }
                catch (RuntimeException e)
                {
                    throw e;
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            });
            return null;
        }
        CompletableFuture<O> result = new CompletableFuture<>();
        target.post(() -> {
            try
            {
                result.complete(action.execute(dispatcher, argument));
            }
            catch (Throwable t)
            {
                result.completeExceptionally(t);
            }
        });
        try
        {
            return result.get();
        }
        catch (ExecutionException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof Exception)
            {
                throw (Exception)cause;
            }
            throw (Error)cause;
        }
    }
}
