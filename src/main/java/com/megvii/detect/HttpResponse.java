/*
 * Represents an HTTP response as a status line with its version, code and reason, plus a header
 * group and optional content. The constructor casts the status line to BasicStatusLine to read
 * those parts. getStatusLine rebuilds a line from the parts, defaulting to HTTP/1.1, when the
 * field is null. toString joins the status line, the headers and any content with spaces.
 */
package com.megvii.detect;

import java.util.List;

public class HttpResponse {

  public StatusLine statusLine;

  public ProtocolVersion ver;

  public int code;

  public String reason;

  public HeaderGroup headergroup = new HeaderGroup();

  public ContentSource content;

  public HttpResponse(StatusLine statusline) {
    statusLine = PrefsHelper.notNull(statusline, "Status line");
    BasicStatusLine basicStatusLine = (BasicStatusLine) statusline;
    ver = basicStatusLine.getProtocolVersion();
    code = basicStatusLine.getStatusCode();
    reason = basicStatusLine.getReasonPhrase();
  }

  public LabelProvider[] getAllHeaders() {
    List items = headergroup.items;
    // Returns a new array holding the header group's items.
    return (LabelProvider[]) items.toArray(new LabelProvider[items.size()]);
  }

  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append(getStatusLine());
    buf.append(' ');
    buf.append(headergroup);
    if(content != null) {
      buf.append(' ');
      buf.append(content);
    }
    return buf.toString();
  }

  public StatusLine getStatusLine() {
    if(statusLine == null) {
      statusLine = new BasicStatusLine(ver != null ? ver
        : HttpVersion.HTTP_1_1, code, reason != null ? reason
        : null);
    }
    return statusLine;
  }


}
