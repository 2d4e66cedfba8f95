#!/usr/bin/env python3
"""Points the classes and layouts of the old support-library AARs (material-dialogs 0.9.6.0 and its
progress bar) at the androidx classes that replace them, as Gradle's jetifier does.
Usage: jetify.py CLASS_OR_XML_FILE..."""
import struct, sys

MAP = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/v4/content/res/", "androidx/core/content/res/"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/v4/graphics/", "androidx/core/graphics/"),
    ("android/support/v4/util/", "androidx/collection/"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"),
    ("android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
    ("android/support/v7/widget/", "androidx/appcompat/widget/"),
]

def rename(text):
    for old, new in MAP:
        text = text.replace(old, new)
    return text

def jetify_class(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = rename(data[i + 3:i + 3 + length].decode("utf-8", "surrogatepass")).encode("utf-8", "surrogatepass")
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            i += 3 + length
        else:
            size = sizes[tag]
            out.append(data[i:i + 1 + size])
            i += 1 + size
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b"".join(out)

for path in sys.argv[1:]:
    with open(path, "rb") as f:
        data = f.read()
    if path.endswith(".class"):
        data = jetify_class(data)
    else:
        text = data.decode("utf-8")
        for old, new in MAP:
            text = text.replace(old.replace("/", "."), new.replace("/", "."))
        data = text.encode("utf-8")
    with open(path, "wb") as f:
        f.write(data)
