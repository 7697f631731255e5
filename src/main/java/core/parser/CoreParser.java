/*
 * Declares the result hooks a response parser calls: one for a single value, one for a list, and
 * three for error kinds.
 */
package core.parser;

import core.po.CoreDomain;

import java.net.URISyntaxException;
import java.util.List;

public interface CoreParser<T> {
    void pareserAll(CoreDomain coreDomain, T obj) throws URISyntaxException;

    void pareserAll(CoreDomain coreDomain, List<T> objs);

    void pareserError(CoreDomain coreDomain,String msg);
    void pareserNetWorkError(String msg);
    void pareserSystemError(String msg);
}
