/*
 * Turns SQL text into a SqlStatement in two passes. The constructor tokenizes the whole text into
 * {kind, start, end} triples ending with an END token, and the recursive-descent methods then walk
 * them through the shared cursor `at`. Each statement kind's method sets the `statement` field
 * before it parses any expression, because `?` parameters are registered on that statement as they
 * are met. Expression precedence falls from OR through AND, NOT, comparisons, additive and
 * multiplicative operators and unary minus down to primaries. Every syntax error is a
 * DataException built by error.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the SQL the driver takes: SELECT, INSERT, UPDATE, DELETE, EXEC[UTE] and {CALL ..}. A syntax
 * error names the position (counted from 1) where it was found.
 */
public class QueryParser
{
    /**
     * END is the sentinel kind, so lookahead at the current token never runs past the list.
     */
    private static final int END = 0, WORD = 1, QUOTED = 2, STRING = 3, NUMBER = 4, SYMBOL = 5;
    /**
     * isName refuses these words as unquoted names, which is what stops an optional alias from
     * swallowing the next clause, as in "SELECT a FROM t". In brackets or quotes, such as [FROM],
     * the word is still a name.
     */
    private static final String[] RESERVED = { "FROM", "WHERE", "ORDER", "LIMIT", "OFFSET", "JOIN", "INNER", "LEFT",
        "RIGHT", "FULL", "OUTER", "ON", "AND", "OR", "NOT", "AS", "SET", "VALUES", "ASC", "DESC", "BY", "CASE", "WHEN",
        "THEN", "ELSE", "END", "IS", "IN", "LIKE", "NULL", "PIVOT" };

    private String sql;
    /**
     * Each entry holds a kind from the constants above plus start and end offsets into sql, with
     * the end exclusive.
     */
    private List<int[]> tokens = new ArrayList<int[]>();
    /**
     * The index of the current token. It only moves forward, through the accept methods, name,
     * number and primary.
     */
    private int at;
    /**
     * The statement being built. The method for each statement kind replaces it, and primary adds
     * parameters to it.
     */
    private SqlStatement statement;

    private QueryParser(String sql) throws DataException {
        this.sql = sql;
        // Tokenizing runs first, so an unexpected character or an unclosed quote is reported
        // before any grammar check.
        tokenize();
    }

    public static SqlStatement parse(String sql) throws DataException {
        return new QueryParser(sql).statement();
    }

    // Tokens are {kind, start, end} over the text.
    private void tokenize() throws DataException {
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
                // After the first character, a word also takes digits and '$', so "@p1" and "#tmp"
                // are each a single WORD.
                while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || "_@#$".indexOf(sql.charAt(i)) >= 0)) {
                    i++;
                }
                tokens.add(new int[] { WORD, start, i });
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1)))) {
                // Any mix of digits and dots is taken here, so "1.5" is one NUMBER token, and so
                // is ".5" because of the check above.
                while (i < sql.length() && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
                    i++;
                }
                tokens.add(new int[] { NUMBER, start, i });
            } else if (c == '\'' || c == '[' || c == '"' || c == '`') {
                // Only '[' has a different closing character; the other three quotes close with
                // themselves.
                char close = c == '[' ? ']' : c;
                i++;
                // A doubled closing character is an escaped one and is skipped two at a time. For
                // 'it''s', the first quote after "it" is followed by another quote, so both are
                // stepped over and the scan stops at the final quote.
                while (i < sql.length() && (sql.charAt(i) != close || (i + 1 < sql.length() && sql.charAt(i + 1) == close))) {
                    i += sql.charAt(i) == close ? 2 : 1;
                }
                // The scan ran out of text without finding a lone closing character.
                if (i >= sql.length()) {
                    throw error(start, "unclosed " + (c == '\'' ? "string" : "name"));
                }
                // ++i takes the closing character into the token, so the token text keeps both
                // delimiters, and name and primary strip them.
                tokens.add(new int[] { c == '\'' ? STRING : QUOTED, start, ++i });
            } else {
                // At the last character there is no pair, and the empty string matches no
                // two-character operator.
                String two = i + 1 < sql.length() ? sql.substring(i, i + 2) : "";
                i += (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||")) ? 2 : 1;
                // The check comes after i has moved, but the error reports start, the position of
                // the offending character.
                if ("=<>!|+-*/%(),.;?{}".indexOf(c) < 0) {
                    throw error(start, "unexpected character '" + c + "'");
                }
                tokens.add(new int[] { SYMBOL, start, i });
            }
        }
        // END sits at sql.length(), so an error at the end of the text reports the length plus 1.
        tokens.add(new int[] { END, sql.length(), sql.length() });
    }

    private DataException error(int position, String message) {
        // Offsets count from 0 and messages from 1: an error at offset 7 reads "position 8".
        return new DataException("QueryParser", "Syntax error at position " + (position + 1) + ": " + message + ".");
    }

    private DataException expected(String what) {
        int[] t = tokens.get(at);
        // The current token is always the one reported, with END described in words rather than
        // quoted.
        return error(t[1], "expected " + what + " but found " + (t[0] == END ? "the end of the statement" : "'" + text(t) + "'"));
    }

    private String text(int[] t) {
        return sql.substring(t[1], t[2]);
    }

    private boolean isWord(String word) {
        int[] t = tokens.get(at);
        return t[0] == WORD && text(t).equalsIgnoreCase(word);
    }

    private boolean isSymbol(String symbol) {
        int[] t = tokens.get(at);
        return t[0] == SYMBOL && text(t).equals(symbol);
    }

    private boolean acceptWord(String word) {
        if (isWord(word)) {
            at++;
            return true;
        }
        return false;
    }

    private boolean acceptSymbol(String symbol) {
        if (isSymbol(symbol)) {
            at++;
            return true;
        }
        return false;
    }

    private void expectWord(String word) throws DataException {
        if (!acceptWord(word)) {
            throw expected(word);
        }
    }

    private void expectSymbol(String symbol) throws DataException {
        if (!acceptSymbol(symbol)) {
            throw expected("'" + symbol + "'");
        }
    }

    /**
     * Quoted tokens are always names. A WORD is a name unless it matches a reserved word, compared
     * case-insensitively.
     */
    private boolean isName() {
        int[] t = tokens.get(at);
        if (t[0] == QUOTED) {
            return true;
        }
        if (t[0] != WORD) {
            return false;
        }
        for (String r : RESERVED) {
            if (r.equalsIgnoreCase(text(t))) {
                return false;
            }
        }
        return true;
    }

    // A name, unquoted or in [], "" or ``.
    private String name(String what) throws DataException {
        if (!isName()) {
            throw expected(what);
        }
        int[] t = tokens.get(at++);
        String s = text(t);
        if (t[0] == QUOTED) {
            // The last character of the token is the closing one (], " or `), and its doubled form
            // is unescaped, so [a]]b] gives a]b.
            char close = s.charAt(s.length() - 1);
            s = s.substring(1, s.length() - 1).replace("" + close + close, "" + close);
        }
        return s;
    }

    // A table name; a schema before it ([V2].[Payments]) is passed over.
    private String tableName() throws DataException {
        String name = name("a table name");
        // Any number of dotted parts is accepted and only the last is kept, so a.b.c gives c.
        while (acceptSymbol(".")) {
            name = name("a table name");
        }
        return name;
    }

    private SqlStatement statement() throws DataException {
        // Braces, as in {CALL p(?)}, are accepted around any statement kind and must then be
        // closed.
        boolean braces = acceptSymbol("{");
        // SELECT is only peeked at here, since select consumes it itself, which also lets cache
        // reuse select.
        if (isWord("SELECT")) {
            select();
        } else if (acceptWord("INSERT")) {
            insert();
        } else if (acceptWord("UPDATE")) {
            update();
        } else if (acceptWord("DELETE")) {
            delete();
        } else if (acceptWord("EXEC") || acceptWord("EXECUTE")) {
            exec();
        } else if (acceptWord("CALL")) {
            call();
        } else if (acceptWord("CACHE")) {
            cache();
        } else {
            throw expected("SELECT, INSERT, UPDATE, DELETE, EXEC, CALL or CACHE");
        }
        if (braces) {
            expectSymbol("}");
        }
        // One optional semicolon may follow; any other token after it is a syntax error.
        acceptSymbol(";");
        if (tokens.get(at)[0] != END) {
            throw expected("the end of the statement");
        }
        return statement;
    }

    // CACHE [target] [SCHEMA ONLY] SELECT ...
    private void cache() throws DataException {
        // SCHEMA and SELECT are not reserved, so isName would take them as a target. They are
        // excluded so that "CACHE SELECT ..." and "CACHE SCHEMA ONLY SELECT ..." both have no
        // target.
        String target = isName() && !isWord("SCHEMA") && !isWord("SELECT") ? tableName() : null;
        boolean schemaOnly = acceptWord("SCHEMA");
        if (schemaOnly) {
            expectWord("ONLY");
        }
        if (!isWord("SELECT")) {
            throw expected("SELECT");
        }
        select();
        // This runs after select, because select replaces the statement field.
        statement.setCache(target, schemaOnly);
    }

    private void select() throws DataException {
        SelectStatement select = new SelectStatement(sql);
        // The statement is assigned before the select list is parsed, so parameters there are
        // registered on it.
        statement = select;
        expectWord("SELECT");
        select.setDistinct(acceptWord("DISTINCT"));
        // With '*', the select list stays empty.
        if (!acceptSymbol("*")) {
            do {
                Expression e = expression();
                String alias = null;
                if (acceptWord("AS") || isName()) {
                    alias = name("an alias");
                }
                // Binary expressions such as a + b become computed columns, and all other
                // expressions become aliased columns.
                select.getSelectList().add(e instanceof BinaryExpression ? new ComputedColumn((BinaryExpression) e, alias) : new AliasedColumn(e, alias));
            } while (acceptSymbol(","));
        }
        expectWord("FROM");
        TableReference table = tableReference();
        select.setTableName(table.getName());
        select.getTables().add(table);
        JoinType type;
        // Each ON condition is stored on the table before the JOIN. For "A JOIN B ON x JOIN C ON
        // y", A holds x and B holds y, because table moves to next after each join.
        while ((type = joinType()) != null) {
            TableReference next = tableReference();
            expectWord("ON");
            table.setJoin(new JoinClause(type, expression()));
            select.getTables().add(next);
            table = next;
        }
        if (acceptWord("WHERE")) {
            select.setCriteria(expression());
        }
        if (acceptWord("ORDER")) {
            expectWord("BY");
            do {
                Expression e = expression();
                // ASC is optional, and without DESC a column sorts ascending.
                boolean descending = acceptWord("DESC");
                if (!descending) {
                    acceptWord("ASC");
                }
                select.getOrderBy().add(new SortColumn(e, descending));
            } while (acceptSymbol(","));
        }
        if (acceptWord("LIMIT")) {
            int limit = number("a row count");
            // The row count is read before OFFSET is looked for, and the offset defaults to 0, so
            // "LIMIT 10" gives (10, 0).
            select.setLimit(new LimitClause(limit, acceptWord("OFFSET") ? number("a row offset") : 0));
        }
    }

    private int number(String what) throws DataException {
        int[] t = tokens.get(at);
        // Only whole numbers are row counts; a NUMBER with a dot is refused.
        if (t[0] != NUMBER || text(t).contains(".")) {
            throw expected(what);
        }
        at++;
        return Integer.parseInt(text(t));
    }

    private JoinType joinType() throws DataException {
        JoinType type = null;
        if (acceptWord("INNER")) {
            type = JoinType.INNER;
        } else if (acceptWord("LEFT")) {
            type = JoinType.LEFT;
        } else if (acceptWord("RIGHT")) {
            type = JoinType.RIGHT;
        } else if (acceptWord("FULL")) {
            type = JoinType.FULL;
        }
        // OUTER may follow LEFT, RIGHT or FULL, but not INNER.
        if (type != null && type != JoinType.INNER) {
            acceptWord("OUTER");
        }
        // A bare JOIN means an inner join. A join keyword without JOIN after it is an error.
        if (type != null || isWord("JOIN")) {
            expectWord("JOIN");
            return type == null ? JoinType.INNER : type;
        }
        return null;
    }

    private TableReference tableReference() throws DataException {
        String name = tableName();
        String alias = null;
        // A table alias follows the same rule as a column alias: it is written after AS or as a
        // bare name.
        if (acceptWord("AS") || isName()) {
            alias = name("an alias");
        }
        TableReference table = new TableReference(name, alias);
        if (acceptWord("PIVOT")) {
            table.setPivot(pivot(name));
        }
        return table;
    }

    // PIVOT (SUM(column) | column | COUNT(*) FOR column IN (value, ...)): the aggregated column or the
    // COUNT marker, then the pivot values, as PivotData holds them.
    private PivotData pivot(String source) throws DataException {
        expectSymbol("(");
        List<Expression> items = new ArrayList<Expression>();
        String aggregated;
        if (acceptWord("COUNT")) {
            expectSymbol("(");
            // COUNT(column) reads the column name and drops it, so it gets the same marker as
            // COUNT(*).
            if (!acceptSymbol("*")) {
                name("a column name");
            }
            expectSymbol(")");
            aggregated = PivotData.COUNT_MARKER;
        } else {
            boolean sum = acceptWord("SUM");
            if (sum) {
                expectSymbol("(");
            }
            aggregated = name("the aggregated column");
            if (sum) {
                expectSymbol(")");
            }
        }
        // The aggregated column or the marker is always the first item, and the pivot values
        // follow it in order.
        items.add(new AliasedColumn(new QualifiedColumn(null, null, aggregated, null, null, null, null), null));
        expectWord("FOR");
        String column = name("the pivot column");
        expectWord("IN");
        expectSymbol("(");
        while (!acceptSymbol(")")) {
            int[] t = tokens.get(at);
            // A value is either a string literal, with its quotes stripped and '' unescaped, or a
            // name. name moves the cursor itself, so the next line advances only for strings.
            String value = t[0] == STRING ? text(t).substring(1, text(t).length() - 1).replace("''", "'") : name("a pivot value");
            at += t[0] == STRING ? 1 : 0;
            items.add(new AliasedColumn(new QualifiedColumn(null, null, value, null, null, null, null), null));
            if (!isSymbol(")")) {
                expectSymbol(",");
            }
        }
        // This closes the parenthesis that opened after PIVOT; the value list closed in the loop.
        expectSymbol(")");
        return new PivotData(source, column, items);
    }

    private void insert() throws DataException {
        statement = new SqlStatement(StatementType.INSERT, sql);
        expectWord("INTO");
        statement.setTableName(tableName());
        List<String> names = new ArrayList<String>();
        expectSymbol("(");
        do {
            names.add(name("a column name"));
        } while (acceptSymbol(","));
        expectSymbol(")");
        expectWord("VALUES");
        expectSymbol("(");
        // This keeps the offset of the first value, so a count mismatch is reported where the
        // values begin.
        int position = tokens.get(at)[1];
        List<Expression> values = expressionList();
        expectSymbol(")");
        if (values.size() != names.size()) {
            // For (a, b) VALUES (1), the message reads "2 columns are given 1 values".
            throw error(position, names.size() + " columns are given " + values.size() + " values");
        }
        for (int i = 0; i < names.size(); i++) {
            // Columns and values are paired by position.
            statement.getColumns().add(new ColumnAssignment(names.get(i), values.get(i)));
        }
    }

    private void update() throws DataException {
        statement = new SqlStatement(StatementType.UPDATE, sql);
        statement.setTableName(tableName());
        expectWord("SET");
        do {
            String column = name("a column name");
            expectSymbol("=");
            statement.getColumns().add(new ColumnAssignment(column, expression()));
        } while (acceptSymbol(","));
        if (acceptWord("WHERE")) {
            statement.setCriteria(expression());
        }
    }

    private void delete() throws DataException {
        statement = new SqlStatement(StatementType.DELETE, sql);
        expectWord("FROM");
        statement.setTableName(tableName());
        if (acceptWord("WHERE")) {
            statement.setCriteria(expression());
        }
    }

    // EXEC proc [@]name = value, ...
    private void exec() throws DataException {
        statement = new SqlStatement(StatementType.EXECUTE, sql);
        statement.setTableName(tableName());
        // An EXEC with no parameters ends at the end of the text, at ';', or at '}' inside braces.
        if (tokens.get(at)[0] == END || isSymbol(";") || isSymbol("}")) {
            return;
        }
        do {
            String name = name("a parameter name");
            expectSymbol("=");
            // A leading '@' is dropped, so "@id = 5" assigns the parameter id.
            statement.getColumns().add(new ColumnAssignment(name.startsWith("@") ? name.substring(1) : name, expression()));
        } while (acceptSymbol(","));
    }

    // CALL proc(value, ...): the values go to the procedure's inputs in order.
    private void call() throws DataException {
        statement = new SqlStatement(StatementType.EXECUTE, sql);
        statement.setTableName(tableName());
        // The forms proc, proc() and proc(a, b) are all accepted, and only the last adds
        // arguments.
        if (acceptSymbol("(")) {
            if (!acceptSymbol(")")) {
                statement.getArguments().addAll(expressionList());
                expectSymbol(")");
            }
        }
    }

    private List<Expression> expressionList() throws DataException {
        List<Expression> list = new ArrayList<Expression>();
        do {
            list.add(expression());
        } while (acceptSymbol(","));
        return list;
    }

    private Expression expression() throws DataException {
        Expression left = conjunction();
        while (acceptWord("OR")) {
            // OR chains group to the left: a OR b OR c becomes (a OR b) OR c. AND binds tighter.
            left = new LogicalExpression(LogicalOperator.Or, left, conjunction());
        }
        return left;
    }

    private Expression conjunction() throws DataException {
        Expression left = negation();
        while (acceptWord("AND")) {
            left = new LogicalExpression(LogicalOperator.And, left, negation());
        }
        return left;
    }

    private Expression negation() throws DataException {
        if (acceptWord("NOT")) {
            // NOT applies to a whole predicate, so NOT a = 1 means NOT (a = 1). Its second operand
            // is null.
            return new LogicalExpression(LogicalOperator.Not, negation(), null);
        }
        return predicate();
    }

    private Expression predicate() throws DataException {
        Expression left = additive();
        List<Expression> values = new ArrayList<Expression>();
        if (acceptWord("IS")) {
            boolean not = acceptWord("NOT");
            expectWord("NULL");
            // IS [NOT] NULL carries an empty values list.
            return new Criteria(left, ComparisonOperator.IS_NULL, values, not);
        }
        // This NOT follows the left operand, as in "x NOT IN (...)" or "x NOT LIKE ...".
        boolean not = acceptWord("NOT");
        if (acceptWord("IN")) {
            expectSymbol("(");
            values.addAll(expressionList());
            expectSymbol(")");
            return new Criteria(left, ComparisonOperator.IN, values, not);
        }
        if (acceptWord("LIKE")) {
            values.add(additive());
            return new Criteria(left, ComparisonOperator.LIKE, values, not);
        }
        if (not) {
            throw expected("IN or LIKE");
        }
        for (ComparisonOperator op : ComparisonOperator.values()) {
            // Each operator's symbol is tried in enum order. "!=" is also read as NOT_EQUAL. The
            // right side is a single additive expression, so comparisons do not chain.
            if (acceptSymbol(op.getSymbol()) || (op == ComparisonOperator.NOT_EQUAL && acceptSymbol("!="))) {
                values.add(additive());
                return new Criteria(left, op, values, false);
            }
        }
        // With no operator found, the plain value itself is the expression.
        return left;
    }

    private Expression additive() throws DataException {
        Expression left = multiplicative();
        while (true) {
            // ||, + and - share one level and group to the left: a - b + c becomes (a - b) + c.
            OperatorKind op = acceptSymbol("||") ? OperatorKind.CONCAT : acceptSymbol("+") ? OperatorKind.PLUS
                : acceptSymbol("-") ? OperatorKind.MINUS : null;
            if (op == null) {
                return left;
            }
            left = new BinaryExpression(op, left, multiplicative());
        }
    }

    private Expression multiplicative() throws DataException {
        Expression left = unary();
        while (true) {
            OperatorKind op = acceptSymbol("*") ? OperatorKind.MULTIPLY : acceptSymbol("/") ? OperatorKind.DIVIDE
                : acceptSymbol("%") ? OperatorKind.MODULO : null;
            if (op == null) {
                return left;
            }
            left = new BinaryExpression(op, left, unary());
        }
    }

    private Expression unary() throws DataException {
        if (acceptSymbol("-")) {
            // Unary minus is built as 0 minus its operand, so -5 becomes MINUS(0L, 5). The
            // recursion handles --5.
            return new BinaryExpression(OperatorKind.MINUS, new Literal(0L), unary());
        }
        return primary();
    }

    private Expression primary() throws DataException {
        int[] t = tokens.get(at);
        if (t[0] == NUMBER) {
            at++;
            String n = text(t);
            // A number with a dot becomes a Double, and any other number becomes a Long.
            return new Literal(n.contains(".") ? (Object) Double.valueOf(n) : (Object) Long.valueOf(n));
        }
        if (t[0] == STRING) {
            at++;
            String s = text(t);
            return new Literal(s.substring(1, s.length() - 1).replace("''", "'"));
        }
        if (acceptSymbol("?")) {
            // Parameters are numbered from 0 in the order their '?' appears in the text.
            Parameter p = new Parameter(statement.getParameters().size());
            statement.getParameters().add(p);
            return p;
        }
        if (acceptSymbol("(")) {
            Expression e = expression();
            expectSymbol(")");
            return e;
        }
        if (acceptWord("NULL")) {
            return new Literal(null);
        }
        if (acceptWord("CASE")) {
            // A CASE followed directly by WHEN has no operand; otherwise the operand comes first.
            Expression operand = isWord("WHEN") ? null : expression();
            List<WhenClause> whens = new ArrayList<WhenClause>();
            while (acceptWord("WHEN")) {
                Expression condition = expression();
                expectWord("THEN");
                whens.add(new WhenClause(condition, expression()));
            }
            if (whens.isEmpty()) {
                throw expected("WHEN");
            }
            Expression otherwise = acceptWord("ELSE") ? expression() : null;
            expectWord("END");
            return new CaseExpression(null, operand, whens, otherwise);
        }
        if (isWord("TRUE") || isWord("FALSE")) {
            // Boolean.valueOf ignores case, so TRUE, True and true all give true.
            return new Literal(Boolean.valueOf(text(tokens.get(at++))));
        }
        String name = name("a value");
        // A name followed by '(' is a function call, and an empty argument list is allowed.
        if (acceptSymbol("(")) {
            List<Expression> args = new ArrayList<Expression>();
            // COUNT(*) is COUNT with no argument: it counts every row.
            if (name.equalsIgnoreCase("COUNT") && acceptSymbol("*")) {
                expectSymbol(")");
            } else if (!acceptSymbol(")")) {
                args = expressionList();
                expectSymbol(")");
            }
            return new FunctionCall(name, null, args);
        }
        if (acceptSymbol(".")) {
            String column = name("a column name");
            // For qualifier.column, the qualifier is passed in two argument positions.
            return new QualifiedColumn(null, null, column, null, name, name, null);
        }
        // A bare name is an unqualified column.
        return new QualifiedColumn(null, null, name, null, null, null, null);
    }
}
