#!/usr/bin/env python3
"""Makes src/main/assets/search.db, the suggestion table SearchManager queries: table search,
column tag (a word) and d1..d6 (its first 1..6 letters), from the words of the API stand-in's data
that its search finds wallpapers by (tag names and their other search words, and the words of wallpaper
names of 3 letters or more).
Run from the project folder."""
import os, sqlite3

words = set()
for name in ("tags.txt", "wallpapers.txt"):
    for line in open(os.path.join("stubs/server/data", name), encoding="utf-8"):
        if line.strip() and not line.startswith("#"):
            fields = line.strip().split("|")
            words.update(w.lower() for w in fields[1].split() if len(w) > 2)
            if name == "tags.txt" and len(fields) > 2:
                words.update(fields[2].split(","))
out = "src/main/assets/search.db"
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute("CREATE TABLE search (tag TEXT, d1 TEXT, d2 TEXT, d3 TEXT, d4 TEXT, d5 TEXT, d6 TEXT)")
db.executemany("INSERT INTO search VALUES (?, ?, ?, ?, ?, ?, ?)",
               [(w,) + tuple(w[:n] for n in range(1, 7)) for w in sorted(words)])
db.commit()
db.close()
