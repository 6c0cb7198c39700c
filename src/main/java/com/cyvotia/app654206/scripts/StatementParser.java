/*
 * SAX handler that turns statement elements into Statement objects keyed by their id attribute, in
 * document order. Each statement start tag creates a new current statement from its attributes.
 * The text that follows is collected into that statement's SQL until the next statement starts.
 */
package com.cyvotia.app654206.scripts;

import com.cyvotia.app654206.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementParser extends DefaultHandler
{
    /**
     * Insertion order is kept, and a repeated id replaces the earlier statement but keeps the
     * position of the first one.
     */
    private final Map statements = new LinkedHashMap();
    private Statement currentStatement;

    public StatementParser()
    {
        currentStatement = null;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // Compared ignoring case, so STATEMENT and Statement match too.
        if(localName.equalsIgnoreCase("statement"))
        {
            currentStatement = new Statement();
            currentStatement.setId(attributes.getValue("id"));
            currentStatement.setDependsOn(attributes.getValue("depends"));
            currentStatement.setExpectedValue(attributes.getValue("result"));
            currentStatement.setReturnType(attributes.getValue("type"));
            currentStatement.setCondition(attributes.getValue("condition"));
            currentStatement.setMode(attributes.getValue("mode"));
            // The runat attribute is stored as the description.
            currentStatement.setDescription(attributes.getValue("runat"));
            // A blank column_name or dependent attribute leaves the Statement's own default.
            // dependent becomes true only for the text "true", in any letter case.
            if(!StringUtil.isBlank(attributes.getValue("column_name")))
                currentStatement.setColumnName(attributes.getValue("column_name"));
            if(!StringUtil.isBlank(attributes.getValue("dependent")))
                currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
            statements.put(currentStatement.getId(), currentStatement);
        }
    }

    // Element text is appended to the current statement's SQL
    @Override
    public final void characters(char ch[], int start, int length)
    {
        if(currentStatement != null)
        {
            // Chunks are joined as they come, so whitespace between chunks is kept; only the
            // whitespace before the statement's first text is dropped.
            String text = new String(ch, start, length);
            if(currentStatement.getSql() == null)
                text = text.replaceFirst("^\\s+", "");
            if(text.length() > 0)
            {
                if(currentStatement.getSql() == null)
                    currentStatement.setSql(text);
                else
                    currentStatement.setSql(currentStatement.getSql() + text);
            }
        }
    }

    public final Map getStatements()
    {
        return statements;
    }
}
