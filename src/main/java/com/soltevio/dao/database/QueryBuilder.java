/*
 * Assembles the text BaseDao.query places after "where": a WhereClause from a Column comparison
 * starts the string, and the order methods append to it.
 */
package com.soltevio.dao.database;

public class QueryBuilder {
	private StringBuilder builder;

	private QueryBuilder(WhereClause clause) {
		// An empty clause becomes "1", so "where 1" matches every row.
		builder = new StringBuilder(clause.getClause().length() == 0 ? "1" : clause.getClause());
	}

	public static QueryBuilder of(WhereClause clause) {
		return new QueryBuilder(clause);
	}

	public QueryBuilder orderAsc(Column column) {
		builder.append(" order by ").append(column.name).append(" asc");
		return this;
	}

	public QueryBuilder orderDesc(Column column) {
		builder.append(" order by ").append(column.name).append(" desc");
		return this;
	}

	public String build() {
		return builder.toString();
	}

	public static class WhereClause {
		private String clause;

		public WhereClause() {
			clause = "";
		}

		public WhereClause(String clause) {
			this.clause = clause;
		}

		public String getClause() {
			return clause;
		}
	}

	public static class Column {
		private String name;

		public Column(String name) {
			this.name = name;
		}

		/**
		 * USER_COLUMN.equalTo(7) gives "c_user=7", while equalTo("7") gives "c_user='7'".
		 */
		public WhereClause equalTo(Object v) {
			return compare(v, "=");
		}

		private WhereClause compare(Object v, String c) {
			if (v instanceof String) {
				// escape single quotes so the value stays a literal
				return new WhereClause(name + c + "'" + ((String) v).replace("'", "''") + "'");
			}
			else {
				// Non-string values go in through their toString form without quotes.
				return new WhereClause(name + c + v);
			}
		}
	}
}
