// Stand-in for the unserved platform type com.neeve.emx.EmxFactory: builds dispatchers and alarm events.
package com.neeve.emx;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class EmxFactory
{
    public enum EmxImpl { DEFAULT }

    private static final EmxFactory INSTANCE = new EmxFactory();

    public static EmxFactory getInstance()
    {
        return INSTANCE;
    }

    public IEmxDispatcher createDispatcher(EmxImpl impl, String name, IEmxDispatcher.Params params)
    {
        return new Dispatcher(name);
    }

    public IEmxAlarmEvent createAlarmEvent(EmxImpl impl, IEmxEventHandler handler, int delayMs)
    {
        return new Alarm(handler, delayMs);
    }

    private static final class Alarm implements IEmxAlarmEvent
    {
        final IEmxEventHandler _handler;
        final int _delayMs;
        long _due;

        Alarm(IEmxEventHandler handler, int delayMs)
        {
            _handler = handler;
            _delayMs = delayMs;
        }
    }

    static final class Dispatcher implements IEmxDispatcher
    {
        private final String _name;
        private final ArrayDeque<Runnable> _posted = new ArrayDeque<>();
        private final List<Alarm> _alarms = new ArrayList<>();
        private volatile Thread _owner;
        private boolean _closed;

        Dispatcher(String name)
        {
            _name = name;
        }

        boolean isOwner()
        {
            return Thread.currentThread() == _owner;
        }

        synchronized void post(Runnable work)
        {
            if (_closed)
            {
                throw new IllegalStateException("dispatcher " + _name + " is closed");
            }
            _posted.add(work);
            notifyAll();
        }

        @Override
        public void setOwner()
        {
            _owner = Thread.currentThread();
        }

        @Override
        public void run(int timeoutMs)
        {
            List<Runnable> ready = new ArrayList<>();
            synchronized (this)
            {
                long end = timeoutMs < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMs;
                while (!_closed)
                {
                    long now = System.currentTimeMillis();
                    for (Alarm alarm : new ArrayList<>(_alarms))
                    {
                        if (alarm._due <= now)
                        {
                            _alarms.remove(alarm);
                            ready.add(() -> alarm._handler.onEvent(this, alarm));
                        }
                    }
                    ready.addAll(_posted);
                    _posted.clear();
                    if (!ready.isEmpty() || now >= end)
                    {
                        break;
                    }
                    long wait = Math.min(end, _alarms.stream().mapToLong(a -> a._due).min().orElse(Long.MAX_VALUE)) - now;
                    try
                    {
                        wait(Math.max(1, Math.min(wait, 60_000)));
                    }
                    catch (InterruptedException e)
                    {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            RuntimeException failure = null;
            for (Runnable work : ready)
            {
                try
                {
                    work.run();
                }
                catch (RuntimeException e)
                {
                    failure = failure == null ? e : failure;
                }
            }
            if (failure != null)
            {
                throw failure;
            }
        }

        @Override
        public synchronized void close(boolean force)
        {
            _closed = true;
            _posted.clear();
            _alarms.clear();
            notifyAll();
        }

        @Override
        public synchronized void schedAlarmEv(IEmxAlarmEvent alarm)
        {
            Alarm a = (Alarm)alarm;
            a._due = System.currentTimeMillis() + a._delayMs;
            _alarms.add(a);
            notifyAll();
        }

        @Override
        public synchronized void unschedAlarmEv(IEmxAlarmEvent alarm)
        {
            _alarms.remove(alarm);
        }
    }
}
