/*
 * Passes every ProgressApi call straight to a wrapped delegate and returns its result. The
 * no-argument commit, finish and initialize are forwarded as their one-argument forms with an
 * empty string. isDelegateReady asks an LmsApi delegate whether its session is ready and reports
 * true for any other delegate. close closes the delegate and then clears it.
 */
package com.zenvinor.legacy.io.e3coursestats.em.progress;

import com.zenvinor.legacy.io.e3coursestats.em.session.AiccSession;
import com.zenvinor.legacy.io.e3coursestats.progressrouter.LmsApi;


/**
 * Wrapper around ProgressApi that forwards all calls to a delegate.
 *
 */
class SessionApiDelegate implements ProgressApi {

    ProgressApi delegate;

    AiccSession session;


    public boolean isDelegateReady()
    {
        // Only an LmsApi delegate can report that it is not ready; a null delegate is not an
        // LmsApi and so also gives true.
        if ( delegate instanceof LmsApi)
        {
            LmsApi lmsApi = (LmsApi) delegate;
            return lmsApi.isSessionReady();
        }
        return true;
    }


    public void reset()
    {
        delegate.reset();
    }


    public String getDiagnostic(String parm1)
    {
        return delegate.getDiagnostic(parm1);
    }


    public String getErrorString(String parm1)
    {
        return delegate.getErrorString(parm1);
    }


    public String getLastError()
    {
        return delegate.getLastError();
    }


    public String commit(String parm1)
    {
        return delegate.commit(parm1);
    }


    public String commit()
    {
        // Calling this class's own commit(String) means the delegate always receives the
        // one-argument call with "", never its no-argument form.
        return commit("");
    }


    public String setValue(String parm1, String parm2) {return delegate.setValue(parm1,parm2);}


    public String getValue(String parm1)
    {
        return delegate.getValue(parm1);
    }


    public String finish(String parm1)
    {
        return delegate.finish(parm1);
    }


    public String finish()
    {
        return finish("");
    }


    public String initialize(String parm1)
    {
        return delegate.initialize(parm1);
    }


    public String initialize()
    {
        return initialize("");
    }


    public void close()
    {
        // Clearing the delegate after closing it makes a repeated close do nothing; the other
        // forwarding methods use the delegate without checking it.
        if (delegate != null)
        {
            delegate.close();

            delegate = null;
        }
    }


    public SessionApiDelegate(ProgressApi delegate, AiccSession s)
    {
        this.delegate = delegate;
        this.session = s;

    }


}
